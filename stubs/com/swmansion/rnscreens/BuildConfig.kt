// Stand-in for the BuildConfig that Gradle generates for react-native-screens.
package com.swmansion.rnscreens

/**
 * Holds only this field; Gradle's generated BuildConfig also has DEBUG and BUILD_TYPE.
 */
object BuildConfig {
  const val LIBRARY_PACKAGE_NAME = "com.swmansion.rnscreens"
}
