/*
 * Saves a PauseData in two ordered steps run on a supplied scope. The first step serializes each
 * FileData of fileList to a JSON string, appending to jsonFiles without clearing what it already
 * holds, and stores that list as temFileList. That step is awaited, so the second step sees the
 * filled list. The second step writes the whole record as pretty-printed JSON to fileName, then
 * saves its compact JSON under pauseKey in PauseListPreference's preferences.
 */
package app.filebrowser

import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.evdadex.share.models.FileData
import com.evdadex.share.models.PauseData
import java.io.FileWriter
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class SetTransferPauseListCoroutine(
    val data: PauseData,
    val jsonFiles: ArrayList<String>,
    val fileName: String,
    val pauseKey: String
) : suspend (CoroutineScope) -> Unit {
    // Serializes every file entry to JSON first, then writes the data to a file and stores it under the key.
    override suspend fun invoke(customScope: CoroutineScope){
        customScope.async {
            val deepCopyFileList = CopyOnWriteArrayList<FileData>()
            // A null fileList ends only this first step; the file write and preference save below
            // still run, with whatever temFileList already held.
            val fileList = data.fileList ?: return@async
            // The loop walks this snapshot copy rather than data.fileList itself.
            deepCopyFileList.addAll(fileList)
            for (file in deepCopyFileList) {
                try {
                    println("PauseListPreference.setTransferPauseList sajdhgakjshkjhaskd for loop ")
                    jsonFiles.add(PauseListPreference.gson.toJson(file))
                } catch (e: java.lang.Exception) {
                    println("PauseListPreference.setTransferPauseList sajdhgakjshkjhaskd  ${file.filePath}")
                }
            }
            data.temFileList = jsonFiles
            Log.d(
                "PauseListPreference",
                "setTransferPauseList123 A15 : ${data.temFileList!!.size} ${data.fileList!!.size}"
            )
        }.await()
        customScope.async {
            try {
                val gsonv1: Gson = GsonBuilder().setPrettyPrinting().create()
                val writer = FileWriter(fileName)
                println("PauseListPreference.saveDataToJsonFile olololo ${data.fileList?.size}")
                writer.use { gsonv1.toJson(data, it) }
                println("Data saved to ${fileName}")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                Log.d("PauseListPreference", "saveDataToJsonFile A15 exception : ${e.printStackTrace()}")
            }
            // Runs even when the file write above failed, since that catch only logs.
            val pauseList = PauseListPreference.gson.toJson(data)
            PauseListPreference.preferences?.edit()?.apply {
                putString(pauseKey, pauseList)
                apply()
            }
        }.await()
    }
}
