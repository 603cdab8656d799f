package app.apps

import androidx.lifecycle.Observer
import com.example.transferdatamodel.models.CategoryData
import com.example.transferdatamodel.models.FoldersData

/**
 * Keeps FolderFragment's list current. kind 0: a new category map, whose entry for the shown
 * category gives the folders; kind 1: one folder's transfer progress, which replaces its row.
 */
class FolderDataObserver(private val fragment: FolderFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val folders = fragment.shownFolders
        if (kind == 0) {
            val category = (value as? HashMap<*, *>)?.get(fragment.categoryKey) as? CategoryData ?: return
            folders.clear()
            category.folderList?.let { folders.addAll(it) }
            fragment.shownAdapter.notifyDataSetChanged()
        } else {
            val folder = value as? FoldersData ?: return
            val index = folders.indexOfFirst { it.folderPath == folder.folderPath && it.folderName == folder.folderName }
            if (index < 0) return
            folders[index] = folder
            fragment.shownAdapter.notifyItemChanged(index)
        }
    }
}
