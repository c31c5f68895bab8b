/*
 * Starts the app in Robolectric from its launcher intent and checks what launching sets up. It
 * checks that React Native is loaded and the host started on the main component, and that a
 * recreated activity has the screens fragment factory. It also checks how long permission results
 * take.
 */
package com.calnerel.nuevareportar

import android.Manifest.permission
import com.facebook.react.ReactNativeApplicationEntryPoint
import com.swmansion.rnscreens.fragment.restoration.RNScreensFragmentFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/** Launches the app from its launcher intent, as Android's launcher does. */
fun launch(): ActivityController<out MainActivity> {
  // The !! fails the test at once if the package has no launcher activity.
  val intent = RuntimeEnvironment.getApplication().packageManager.getLaunchIntentForPackage("com.calnerel.nuevareportar")!!
  // asSubclass throws ClassCastException unless the launcher activity is MainActivity or extends
  // it.
  val activity = Class.forName(intent.component!!.className).asSubclass(MainActivity::class.java)
  return Robolectric.buildActivity(activity, intent).setup()
}

@RunWith(RobolectricTestRunner::class)
class AppTest {

  @Test
  fun launchRunsTheMainComponent() {
    val app = launch().get().application as MainApplication
    assertTrue(ReactNativeApplicationEntryPoint.loaded)
    assertEquals("SAMM", app.reactHost.component)
  }

  @Test
  fun recreatedActivityUsesScreensFragmentFactory() {
    val activity = launch().recreate().get()
    assertTrue(activity.supportFragmentManager.fragmentFactory is RNScreensFragmentFactory)
  }

  @Test
  fun onlyLocationPermissionResultPauses() {
    val activity = launch().get()
    // Times one permission result in milliseconds; grant result 0 is PERMISSION_GRANTED and the
    // request code is 1.
    fun millis(name: String): Long {
      val start = System.nanoTime()
      activity.onRequestPermissionsResult(1, arrayOf(name), intArrayOf(0))
      return (System.nanoTime() - start) / 1_000_000
    }
    assertTrue(millis(permission.ACCESS_FINE_LOCATION) >= 100)
    assertTrue(millis(permission.CAMERA) < 100)
  }
}
