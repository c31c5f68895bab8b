/*
 * Gives the React host one native module, ReactNativeAsyncFileStorageModule, built on whatever
 * context the host passes in.
 */
package com.britelix

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class ReactNativeAsyncFileStoragePackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(ReactNativeAsyncFileStorageModule(reactContext))
    }
}
