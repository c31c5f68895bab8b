// Stand-in for React Native's bridge types that native modules use; the host calls the modules
// directly in place of JavaScript.
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper
import android.os.AsyncTask

annotation class ReactMethod

interface NativeModule {
  fun getName(): String
}

class ReactApplicationContext(base: Context) : ContextWrapper(base)

abstract class ReactContextBaseJavaModule(val reactApplicationContext: ReactApplicationContext) : NativeModule

interface ReadableMap {
  fun getString(name: String): String?
}

interface Promise {
  fun resolve(value: Any?)

  fun reject(code: String, message: String?, throwable: Throwable?)
}

abstract class GuardedAsyncTask<Params, Progress>(reactContext: ReactApplicationContext) :
    AsyncTask<Params, Progress, Unit>() {
  /**
   * Calls straight through, while React Native's GuardedAsyncTask catches exceptions here and
   * hands them to the context's handler.
   */
  override fun doInBackground(vararg params: Params?) = doInBackgroundGuarded(*params)

  protected abstract fun doInBackgroundGuarded(vararg params: Params?)
}
