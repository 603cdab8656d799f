/*
 * Receives folder events through four abstract methods: opened, renamed, created and slot changed.
 * The default methods map alternative names onto them. OnItemClickListener reuses the folder's
 * folderName as the path. onCategoryToggled and onSelectionChanged both pass their selected flag
 * through as isDecreased, so implementers only override the four.
 */
package app.transfer.callbacks

import com.example.transferdatamodel.models.FoldersData

interface FolderCallback {
    fun onFolderOpened(position: Int, path: String?, foldersData: FoldersData?)
    fun onFolderRenamed(pkey: String, newName: String?, position: Int)
    fun onFolderCreated(foldername: String, pkey: String?)
    fun onSlotChanged(pkey: String, filecount: Int, selectionLen: Int, isDecreased: Boolean)

    // The same events under the names the row listeners call them by.
    fun onFolderClick(position: Int, path: String?, foldersData: FoldersData?) = onFolderOpened(position, path, foldersData)
    fun OnItemClickListener(foldersData: FoldersData, position: Int) = onFolderOpened(position, foldersData.folderName, foldersData)
    fun onItemClick(pkey: String, path: String?, position: Int) = onFolderRenamed(pkey, path, position)
    fun onCategoryClick(foldername: String, pkey: String?) = onFolderCreated(foldername, pkey)
    fun onCategoryToggled(pkey: String, filecount: Int, selectionLen: Int, selected: Boolean) = onSlotChanged(pkey, filecount, selectionLen, selected)
    fun onSelectionChanged(pkey: String, filecount: Int, selectionLen: Int, selected: Boolean) = onSlotChanged(pkey, filecount, selectionLen, selected)
}
