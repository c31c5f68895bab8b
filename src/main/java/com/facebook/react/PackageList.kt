package com.facebook.react

import android.app.Application

/** The app's React packages, as React Native's autolinking lists them. */
class PackageList(application: Application) {
  val packages: List<ReactPackage> = listOf()
}
