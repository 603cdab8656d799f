/*
 * Describes one file's metadata as a serializable data class whose fields start out null, empty,
 * false or -1.
 */
package com.example.transferdatamodel.models

import kotlinx.serialization.Serializable

/**
 * Each property has a default, so decoding succeeds when fields are absent from the input.
 */
@Serializable
data class FileData(
    var fileName: String? = null,
    var filePath: String? = null,
    var fileMimeType: String? = null,
    var folderListPosition: Int = -1,
    var categoryName: String? = "",
    var finalTransferHashMap: String? = "",
    var isSystemApps: Boolean? = false,
    var packageName: String? = "",
    var iosReceivePlatform: Boolean = false
) : BaseDataModel()
