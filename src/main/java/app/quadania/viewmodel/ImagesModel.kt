/*
 * Turns the "Images" category into a per-folder gallery map on a background thread, then publishes
 * the map, the total item count and the selected count on the main thread. The owner must be set
 * before observeCategories runs. That method takes one category update from StorageHelper, stores
 * it in categoryMap and triggers loadImagesFolderMap. Each folder becomes a GalleryViewModel in
 * folder-view mode that carries a copy of its file list.
 */
package app.quadania.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.transferdatamodel.models.CategoryData
import com.example.transferdatamodel.models.FileData
import com.example.transferdatamodel.models.GalleryViewModel
import app.datahelper.StorageHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImagesModel:ViewModel() {

     lateinit var owner: LifecycleOwner
     /** The same owner, under the name the screens set. */
     var lifecycleOwner: LifecycleOwner
         get() = owner
         set(value) { owner = value }
     @JvmField var galleryFolderMap: MutableLiveData<HashMap<String, GalleryViewModel>> = MutableLiveData()
     @JvmField var categoryMap: MutableLiveData<HashMap<String, CategoryData>> = MutableLiveData()
     var selectedImageCount: MutableLiveData<Long> = MutableLiveData()
     @JvmField var imageCount: MutableLiveData<Int> = MutableLiveData()

    fun observeCategories(){
        // receive only the next category update, then unregister
        val categoryLive = StorageHelper.categoryLive as LiveData<Any?>
        // Wrapping in SelfRemovingObserver makes this handle a single value; if categoryLive
        // already holds one, it is delivered once the owner is started.
        categoryLive.observe(owner, SelfRemovingObserver(Observer { hashMap ->
            categoryMap.value = hashMap as HashMap<String, CategoryData>?
            loadImagesFolderMap()
        }, categoryLive))
    }

    fun loadImagesFolderMap() {
        viewModelScope.launch(Dispatchers.Default){

            var count = 0;
            var selectedImages = 0L

            val imagesCategory = categoryMap.value?.get("Images")
            // LinkedHashMap keeps folders in the order they are visited; a later folder with the
            // same folderPath replaces the earlier one.
            val tempMap = LinkedHashMap<String, GalleryViewModel>()

            val imageIterator = imagesCategory?.folderList?.listIterator()
            while (imageIterator != null && imageIterator.hasNext()) {

                val i = imageIterator.next()
                val imageFileIterator = i.fileDataList?.listIterator()

                val tempList = arrayListOf<FileData>()
                var foldersMap = tempMap["${i.folderName}"]
                if (foldersMap == null)
                    foldersMap = GalleryViewModel()

                while (imageFileIterator != null && imageFileIterator.hasNext())
                    tempList.add(imageFileIterator.next())

                // Selection is taken from the folder's own singleSelectedItems counter, not
                // recounted from its files.
                selectedImages+=i.singleSelectedItems

                foldersMap.apply {
                    isFolderView = true
                    foldersData = i
                    fileDataList = tempList
                    headerTitle = i.folderName
                    isSelection = i.isSingleSelection
                }

                tempMap["${i.folderPath}"] = foldersMap
                // The total adds each folder's totalItems, e.g. folders with 3 and 5 give an
                // imageCount of 8, whatever the lengths of their lists.
                count += i.totalItems.toInt()
            }

            withContext(Dispatchers.Main){

                galleryFolderMap.value = tempMap
                imageCount.value = count
                selectedImageCount.value = selectedImages
            }

        }
    }


}
