/*
 * Supplies the package list the React host builds its modules from; it holds only the file storage
 * package.
 */
package com.facebook.react

import android.app.Application
import com.britelix.ReactNativeAsyncFileStoragePackage

/** The app's React packages, as React Native's autolinking lists them. */
class PackageList(application: Application) {
  val packages: List<ReactPackage> = listOf(ReactNativeAsyncFileStoragePackage())
}
