package app.quadania.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.datahelper.StorageHelper
import com.example.transferdatamodel.models.CategoryData
import com.example.transferdatamodel.models.FileData
import com.example.transferdatamodel.models.GalleryViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The videos tab: the "Videos" category as a map of folders, the videos twin of ImagesModel.
 */
class FileViewModel : ViewModel() {

    var lifecycleOwner: LifecycleOwner? = null
    @JvmField var fileMapSource: MutableLiveData<HashMap<String, CategoryData>?> = MutableLiveData()
    /** Folder path -> folder with its videos, in the order the scan listed them. */
    @JvmField var fileMap: MutableLiveData<HashMap<String, GalleryViewModel>> = MutableLiveData()
    /** The same folder map, for the change-folder sheet. */
    @JvmField val fileLive: LiveData<HashMap<String, GalleryViewModel>> = fileMap
    /** Videos picked in send-files mode. */
    @JvmField var selectedCount: MutableLiveData<Int> = MutableLiveData()

    /**
     * Takes the next category map delivered while lifecycleOwner is active, then builds the
     * folder map from it.
     */
    fun observeFiles() {
        val owner = lifecycleOwner ?: return
        val categoryLive = StorageHelper.categoryLive as LiveData<Any?>
        categoryLive.observe(owner, SelfRemovingObserver(Observer { hashMap ->
            fileMapSource.value = hashMap as HashMap<String, CategoryData>?
            loadFileMap()
        }, categoryLive))
    }

    fun fetchFiles() = observeFiles()

    fun loadMore() = observeFiles()

    /** Builds the folder map again from the category map held now. */
    fun refresh() {
        fileMapSource.value = StorageHelper.categoryLive.value
        loadFileMap()
    }

    fun refreshFiles() = refresh()

    /**
     * Builds the folder map on Dispatchers.Default and publishes it with the selected count on
     * the main thread.
     */
    fun loadFileMap() {
        val videos = fileMapSource.value?.get("Videos")
        viewModelScope.launch(Dispatchers.Default) {
            var selected = 0L
            val tempMap = LinkedHashMap<String, GalleryViewModel>()
            videos?.folderList?.forEach { folder ->
                selected += folder.singleSelectedItems
                tempMap["${folder.folderPath}"] = GalleryViewModel().apply {
                    isFolderView = true
                    foldersData = folder
                    fileDataList = ArrayList<FileData>(folder.fileDataList.orEmpty())
                    headerTitle = folder.folderName
                    isSelection = folder.isSingleSelection
                }
            }
            withContext(Dispatchers.Main) {
                fileMap.value = tempMap
                selectedCount.value = selected.toInt()
            }
        }
    }
}
