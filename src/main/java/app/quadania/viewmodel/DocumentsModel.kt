/*
 * Builds documentFiles from every file in the "Documents" category of documentFolderMap and counts
 * files with isSingleSelection into selectedDocumentCount. loadDocuments must run after the map is
 * set; selectAll replaces the count with all or nothing.
 */
package app.quadania.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.datahelper.ObservableLauncher
import com.example.transferdatamodel.models.CategoryData
import com.example.transferdatamodel.models.FileData

class DocumentsModel:ViewModel() {

     var lifecycleOwner:LifecycleOwner? = null
     var documentFiles:MutableLiveData<java.util.ArrayList<FileData>> = MutableLiveData()
     @JvmField var documentFolderMap:MutableLiveData<HashMap<String, CategoryData>> = MutableLiveData()
     var selectedDocumentCount:MutableLiveData<Long> = MutableLiveData()

    fun loadDocuments() {
        val map: HashMap<String, CategoryData>? = documentFolderMap.value
        val videocategorydata: CategoryData? = map?.get("Documents")
        val list: ArrayList<FileData> = ArrayList()
        var videosizelist: Long = 0
        // Files are added in folder order, then file order, and a folder with a null fileDataList
        // adds nothing; for example, folders holding 2 and 3 files, one of them selected, give a
        // list of 5 and a count of 1.
        videocategorydata?.folderList?.forEach { folders ->

           folders.fileDataList?.forEach { video ->

               if(video.isSingleSelection)
                videosizelist++;

                list.add(video)
            }

        }
        documentFiles.value = list
        selectedDocumentCount.value = videosizelist
    }
    fun selectAll(b: Boolean) {
        ObservableLauncher.startCategorySelection(b, "Documents")
        var audioData = documentFiles.value

        if(b)
            selectedDocumentCount.value = audioData?.size?.toLong()
        else
        {
            selectedDocumentCount.value = 0
        }
    }

}
