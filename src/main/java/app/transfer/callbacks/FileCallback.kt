/*
 * Receives per-file transfer events as four abstract methods, each with a flag, a path and a type
 * or data argument. The default methods forward alternative names to those four. For example,
 * onItemsChecked calls onCopyDone, and both openFolder and onFolderSelected call onFileSkipped, so
 * implementers only override the four.
 */
package app.transfer.callbacks

import com.example.transferdatamodel.models.FileData

interface FileCallback {
    fun onFileReady(pkey: Boolean, filepath: String, type: FileData?)
    fun onCopyDone(pkey: Boolean, filepath: String?, type: String?)
    fun onFileError(pkey: Boolean, filepath: String?, type: String?)
    fun onFileSkipped(pkey: String?, filepath: String?, fileData: String?)

    // The same events under the names the row listeners call them by.
    fun onItemChecked(pkey: Boolean, filepath: String, type: FileData?) = onFileReady(pkey, filepath, type)
    fun openFolder(pkey: String?, filepath: String?, fileData: String?) = onFileSkipped(pkey, filepath, fileData)
    fun onFolderSelected(pkey: String?, filepath: String?, fileData: String?) = onFileSkipped(pkey, filepath, fileData)
    fun onFolderChecked(pkey: Boolean, filepath: String?, type: String?) = onFileError(pkey, filepath, type)
    fun onItemsChecked(pkey: Boolean, filepath: String?, type: String?) = onCopyDone(pkey, filepath, type)
}
