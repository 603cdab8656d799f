/*
 * Stores pause records as Gson JSON strings in a private SharedPreferences file and reads them
 * back on an IO coroutine. init must run first; until then preferences is null and every read and
 * write does nothing. A stored PauseData keeps its files as JSON strings in temFileList. Loading
 * turns these back into FileData objects in fileList before handing the record to a
 * PauseDataListener on the main thread.
 */
package app.filebrowser

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.GsonBuilder
import com.evdadex.share.models.FileData
import com.evdadex.share.models.PauseData
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PauseListPreference {

    var preferences: SharedPreferences? = null
    val gson = GsonBuilder().create()

    fun init(context: Context) {
        // Only the first call opens the file; later calls, with any context, keep the existing
        // instance.
        if (preferences == null) {
            preferences =
                context.getSharedPreferences("PauseTransferList", Context.MODE_PRIVATE)
        }
    }

    fun getTransferPauseList(key: String, listener: PauseDataListener): PauseData {
        CoroutineScope(Dispatchers.IO).launch {
            if (preferences?.getString(key, "") != null && preferences?.getString(
                    key, ""
                ) != ""
            ) {
                val pausev1 = gson.fromJson(
                    preferences?.getString(key, ""), PauseData::class.java
                )
                val fileList: CopyOnWriteArrayList<String> = CopyOnWriteArrayList()
                pausev1.temFileList?.let { fileList.addAll(it) }
                val files: ArrayList<FileData> = ArrayList()
                for (item in fileList) {
                    files.add(gson.fromJson(item, FileData::class.java))
                }
                pausev1.fileList = files

                withContext(Dispatchers.Main) {
                    listener.onPauseDataLoaded(pausev1)
                }
            }
        }
        // Returned at once while the coroutine may still run, so this empty PauseData never
        // carries the stored record. Callers get the record only through the listener, which is
        // never called when the key is absent or holds an empty string.
        return PauseData()
    }

    @Suppress("unused")
    fun removePauseData(deviceId: String) {
        preferences?.edit()?.apply {
            remove(deviceId)
            apply()
        }
    }

    fun setNewEntry(isNew: Boolean) {
        preferences?.edit()?.apply {
            putBoolean("NEW_ENTRY", isNew)
            apply()
        }
    }
}
