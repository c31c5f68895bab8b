/*
 * Drives the file storage module through the instance that the launched app's React host serves by
 * name. Each call passes its arguments in a map and catches its answer in a future. The tests read
 * the JSON file that a store keeps under the app's files directory. They check that an unknown
 * store reads as empty, an absent key is rejected, a path leading out of that directory is
 * refused, and calls run in the order they were sent.
 */
package com.britelix

import com.calnerel.nuevareportar.MainApplication
import com.calnerel.nuevareportar.launch
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import java.io.File
import java.util.ArrayDeque
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StorageTest {

  /**
   * Resolving completes the future with the value. Rejecting completes it with an Exception that
   * holds only the error code, so the message and cause are dropped.
   */
  class Call : CompletableFuture<Any?>(), Promise {
    override fun resolve(value: Any?) { complete(value) }

    override fun reject(code: String, message: String?, throwable: Throwable?) { completeExceptionally(Exception(code)) }

    fun result() = get(5, SECONDS)

    /**
     * Gives null when the call resolved, else the rejection code; result throws TimeoutException
     * instead if nothing answers within five seconds.
     */
    fun error() = try { result(); null } catch (e: ExecutionException) { e.cause!!.message }
  }

  private lateinit var module: ReactNativeAsyncFileStorageModule
  private lateinit var files: File
  /**
   * With path notes/today and name store, these tests expect the module to write
   * notes/today/store.json under the files directory.
   */
  private val store get() = File(files, "notes/today/store.json")

  @Before
  fun startApp() {
    val app = launch().get().application as MainApplication
    module = app.reactHost.getNativeModule("ReactNativeAsyncFileStorage") as ReactNativeAsyncFileStorageModule
    files = app.filesDir
  }

  private fun send(method: (ReadableMap, Promise) -> Unit, key: String, value: String? = null, path: String = "notes/today"): Call {
    val fields = mapOf("path" to path, "name" to "store", "key" to key, "value" to value)
    return Call().also { method(object : ReadableMap { override fun getString(name: String) = fields[name] }, it) }
  }

  @Test
  fun setItemThenGetItem() {
    send(module::setItem, "a", "1").result()
    send(module::setItem, "b", "2").result()
    assertEquals("""{"a":"1","b":"2"}""", store.readText())
    assertEquals("1", send(module::getItem, "a").result())
    assertEquals("2", send(module::getItem, "b").result())
  }

  @Test
  fun getItemOfNewStoreOrAbsentKey() {
    assertNull(send(module::getItem, "a").result())
    // File.length is 0 both for a missing file and for an empty one, so this only shows that
    // nothing was written.
    assertEquals(0L, store.length())
    send(module::setItem, "a", "1").result()
    assertEquals("GET_ITEM_ERROR", send(module::getItem, "b").error())
  }

  @Test
  fun removeItemKeepsOtherKeys() {
    assertNull(send(module::removeItem, "a").result())
    assertEquals(0L, store.length())
    send(module::setItem, "a", "1").result()
    send(module::setItem, "b", "2").result()
    send(module::removeItem, "a").result()
    assertEquals("""{"b":"2"}""", store.readText())
  }

  @Test
  fun pathOutsideFilesIsRejected() {
    assertEquals("GET_ITEM_ERROR", send(module::getItem, "a", path = "../outside").error())
    assertEquals("SET_ITEM_ERROR", send(module::setItem, "a", "1", "../outside").error())
    assertEquals("REMOVE_ITEM_ERROR", send(module::removeItem, "a", path = "../outside").error())
    assertFalse(File(files.parentFile, "outside").exists())
  }

  @Test
  fun callsRunInCallOrder() {
    // Not awaited: the get still sees 1 only because it runs after this set.
    send(module::setItem, "a", "1")
    assertEquals("1", send(module::getItem, "a").result())
    val queued = ArrayDeque<Runnable>()
    // The backing executor only queues tasks, so the test decides when each runs; the second must
    // still run after the first throws.
    val executor = SerialExecutor { queued.add(it) }
    var ran = false
    executor.execute { throw IllegalStateException() }
    executor.execute { ran = true }
    runCatching { queued.poll().run() }
    queued.poll().run()
    assertTrue(ran)
  }
}
