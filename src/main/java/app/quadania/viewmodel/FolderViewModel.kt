package app.quadania.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.example.transferdatamodel.models.FileData
import com.example.transferdatamodel.models.FoldersData

/**
 * The one folder shown by the view-all screen.
 */
class FolderViewModel : ViewModel() {

    @JvmField var fileDataLive: MutableLiveData<ArrayList<FileData>?> = MutableLiveData()
    @JvmField var folderDataLive: MutableLiveData<FoldersData> = MutableLiveData()

    /**
     * The folder again, for observers that redraw it: selections edit the folder in place, so
     * the value held is always current.
     */
    @JvmField val liveData: LiveData<FoldersData> = folderDataLive

    /**
     * The path of the folder on screen, which is how a whole folder is selected or cleared.
     */
    fun selectedPaths(): String? = folderDataLive.value?.folderPath
}
