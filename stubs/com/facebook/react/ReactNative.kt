// Stand-in for React Native's host: it runs no JavaScript, but loads, starts a component and
// serves the native modules of the app's packages by name, in place of JavaScript.
package com.facebook.react

import android.app.Activity
import android.content.Context
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

object ReactNativeApplicationEntryPoint {
  var loaded = false
    private set

  fun loadReactNative(context: Context) {
    // Only sets the flag, where React Native's loadReactNative loads its native libraries.
    loaded = true
  }
}

interface ReactApplication {
  val reactHost: ReactHost
}

interface ReactPackage {
  fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule>
}

class ReactHost(private val context: Context, private val packages: List<ReactPackage>) {
  var component: String? = null
    private set
  private var modules: Map<String, NativeModule> = emptyMap()

  /**
   * React Native's ReactHost.start takes no component name; this one takes and records it.
   */
  fun start(mainComponentName: String) {
    check(ReactNativeApplicationEntryPoint.loaded) { "React Native is not loaded" }
    // A recreated activity starts the host again; its modules, and their queues, stay the same.
    if (modules.isEmpty()) {
      val reactContext = ReactApplicationContext(context)
      modules = packages.flatMap { it.createNativeModules(reactContext) }.associateBy { it.getName() }
    }
    component = mainComponentName
  }

  fun getNativeModule(name: String): NativeModule? = modules[name]
}

open class ReactActivityDelegate(private val activity: Activity, private val mainComponentName: String) {
  fun onCreate() = (activity.application as ReactApplication).reactHost.start(mainComponentName)
}
