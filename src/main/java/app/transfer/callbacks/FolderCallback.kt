package app.transfer.callbacks

import com.example.transferdatamodel.models.FoldersData

/**
 * Receives folder open, rename, create and slot-count events.
 */
interface FolderCallback {
    fun onFolderOpened(position: Int, path: String, foldersData: FoldersData)
    fun onFolderRenamed(pkey: String, newName: String, position: Int)
    fun onFolderCreated(foldername: String, pkey: String)
    fun onSlotChanged(pkey: String, filecount: Int, selectionLen: Int, isDecreased: Boolean)
}
