/*
 * Exposes a React Native bridge module that stores string values under keys in JSON files inside
 * the app's files directory. Each of getItem, setItem and removeItem reads the key on the calling
 * thread, then queues a background task on one shared SerialExecutor, so this module's file reads
 * and writes run one after another. Every task resolves its file through
 * getFileFromStorageFileData, parses the whole file as one JSON object, and then either resolves
 * the promise or rejects it with an operation-specific error code.
 */
package com.britelix

import android.os.AsyncTask
import android.util.Log
import com.facebook.react.bridge.GuardedAsyncTask
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import java.io.File
import org.json.JSONObject

class ReactNativeAsyncFileStorageModule(reactContext: ReactApplicationContext): ReactContextBaseJavaModule(reactContext) {

    /**
     * One serial executor serves all three operations, so a setItem read-modify-write cannot
     * interleave with another task from this module on the same file, even though the tasks
     * themselves run on pool threads.
     */
    private val executor: SerialExecutor = SerialExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

    override fun getName(): String {
        // This string is the name under which JavaScript looks up the module.
        return "ReactNativeAsyncFileStorage";
    }

    @ReactMethod
    fun getItem(data: ReadableMap, promise:Promise) {
        val valueKey: String = data.getString("key")!!

        class OverriddenGuardedAsyncTask : GuardedAsyncTask<Any, Any>(reactApplicationContext) {
            override fun doInBackgroundGuarded(vararg params: Any?) {
                try {
                    val file: File = getFileFromStorageFileData(data);
                    val content: String = file.readText();

                    // A freshly created storage file is empty, so an unknown file yields a null
                    // value instead of a JSON parse failure.
                    if(content.length == 0) {
                        promise.resolve(null);
                        return;
                     }

                    Log.w("GET_ITEM", "Proceeding to read file");
                    val obj: JSONObject = JSONObject(content);

                    // getString throws when the key is absent, so a missing key lands in the catch
                    // below and rejects with GET_ITEM_ERROR.
                    promise.resolve(obj.getString(valueKey));
                 } catch (e: Throwable) {
                    val exceptionMessage = "Error while getting item by key '" + valueKey + "'\n\n" + "Original Message: "  + e.message;

                    promise.reject("GET_ITEM_ERROR", exceptionMessage, e);
                 }
            }
        }

        OverriddenGuardedAsyncTask().executeOnExecutor(executor);
    }

    @ReactMethod
    fun setItem(data: ReadableMap, promise:Promise) {
        val valueKey: String = data.getString("key")!!

        class OverriddenGuardedAsyncTask : GuardedAsyncTask<Any, Any>(reactApplicationContext) {
            override fun doInBackgroundGuarded(vararg params: Any?) {
                try {
                    val file: File = getFileFromStorageFileData(data);
                    val content: String = file.readText();
                    // The whole object is rewritten on each set, so other keys already in the file
                    // are kept; an empty file starts a new object.
                    val obj: JSONObject = (if(content.length == 0) JSONObject() else JSONObject(content));
                    obj.put(valueKey, data.getString("value"));

                    Log.w("SET_ITEM", "Proceeding to write to file");
                    file.writeText(obj.toString());
                    promise.resolve(null);
                } catch (e: Throwable) {
                    val exceptionMessage = "Error while setting item by key '" + valueKey + "'\n\n" + "Original Message: "  + e.message;

                    promise.reject("SET_ITEM_ERROR", exceptionMessage, e);
                }
            }
        }


        OverriddenGuardedAsyncTask().executeOnExecutor(executor);

    }

    @ReactMethod
    fun removeItem(data: ReadableMap, promise:Promise) {
        val valueKey: String = data.getString("key")!!
        class OverriddenGuardedAsyncTask : GuardedAsyncTask<Any, Any>(reactApplicationContext) {
            override fun doInBackgroundGuarded(vararg params: Any?) {
                try {
                    val file: File = getFileFromStorageFileData(data);
                    val size: Int = file.readText().length;

                    // An empty file holds no entries to remove, so the call resolves without
                    // writing anything.
                    if(size == 0)  {
                        promise.resolve(null);
                        return;
                    }

                    val obj: JSONObject = JSONObject(file.readText());

                    obj.remove(valueKey);
                    Log.w("REMOVE_ITEM", "Proceeding to remove entry from file");
                    file.writeText(obj.toString());
                    promise.resolve(null);
                } catch (e: Throwable) {
                    val exceptionMessage = "Error while removing item by key '" + valueKey + "'\n\n" + "Original Message: "  + e.message;

                    promise.reject("REMOVE_ITEM_ERROR", exceptionMessage, e);
                }
            }
        }


        OverriddenGuardedAsyncTask().executeOnExecutor(executor);
   }

    // Internal Methods
    private fun getFileFromStorageFileData(data: ReadableMap): File {
        // The caller's path is joined as given, so segments such as .. are caught only by the
        // canonical check below.
        val path: String = reactApplicationContext.filesDir.path + "/" + data.getString("path")
        val fileName = data.getString("name") + ".json"

        val file = File(path, fileName)

        val basePath: String = reactApplicationContext.filesDir.canonicalPath
        // Both the directory and the file are compared after canonical resolution; for example, a
        // path of ../x resolves above filesDir and is rejected before anything is created.
        if (!isWithin(basePath, File(path).canonicalPath) || !isWithin(basePath, file.canonicalPath)) {
            throw IllegalArgumentException("Storage file must be located inside the files directory")
        }

        // Creation happens only after validation; createNewFile leaves an existing file untouched,
        // and a new file reads back as empty text.
        File(path).mkdirs()
        file.createNewFile()

        return file;
    }

    private fun isWithin(basePath: String, candidatePath: String): Boolean {
        // Appending the separator stops sibling prefixes from matching: with base /a/files,
        // /a/files/x passes but /a/files2/x fails.
        return candidatePath == basePath || candidatePath.startsWith(basePath + File.separator)
    }

}
