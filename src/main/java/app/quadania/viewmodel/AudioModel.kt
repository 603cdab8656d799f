/*
 * Flattens every file in the "Audio" category of audioFolderMap into audioFiles and counts those
 * with isSingleSelection into selectedAudioCount. The map is read only when loadAudioFiles runs,
 * so it must be set first; selectAll then overrides the count without changing the list.
 */
package app.quadania.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.datahelper.ObservableLauncher
import com.example.transferdatamodel.models.CategoryData
import com.example.transferdatamodel.models.FileData

class AudioModel:ViewModel() {

     var lifecycleOwner: LifecycleOwner? = null
     var audioFiles: MutableLiveData<java.util.ArrayList<FileData>?> = MutableLiveData()
     @JvmField var audioFolderMap: MutableLiveData<HashMap<String, CategoryData>?> = MutableLiveData()
     var selectedAudioCount:MutableLiveData<Long> = MutableLiveData()

    fun loadAudioFiles(){
        val map: HashMap<String, CategoryData>? = audioFolderMap.value
        // A null map, missing key or null folder list skips the loop, so an empty list and a count
        // of 0 are published.
        val audiocategorydata: CategoryData? = map?.get("Audio")
        val list: ArrayList<FileData> = ArrayList()
        var audiosize:Long = 0
        audiocategorydata?.folderList?.forEach { foldersData ->

            foldersData.fileDataList?.forEach { fileData ->

                if (fileData.isSingleSelection)
                    audiosize++;

                list.add(fileData)
            }
        }
        audioFiles.value = list
        selectedAudioCount.value = audiosize
    }
    fun selectAll(b: Boolean) {
        var audioData = audioFiles.value
        if(b)
            // Selecting all counts the loaded list; before any load this sets null.
            selectedAudioCount.value = audioData?.size?.toLong()
        else
            selectedAudioCount.value = 0
        ObservableLauncher.startCategorySelection(b, "Audio")

    }


}
