package app.transfer.callbacks

import com.example.transferdatamodel.models.FileData

/**
 * pkey is a Boolean in three callbacks but a String in onFileSkipped.
 */
interface FileCallback {
    fun onFileReady(pkey: Boolean, filepath: String, type: FileData)
    fun onCopyDone(pkey: Boolean, filepath: String, type: String)
    fun onFileError(pkey: Boolean, filepath: String, type: String)
    fun onFileSkipped(pkey: String, filepath: String, fileData: String)
}
