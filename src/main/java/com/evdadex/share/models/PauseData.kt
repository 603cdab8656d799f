/*
 * Groups sender and receiver details, the current category, folder and file, a transfer date and
 * size counters for one transfer into a single mutable record.
 */
package com.evdadex.share.models

import com.example.transferdatamodel.models.CategoryData
import com.example.transferdatamodel.models.FoldersData

/**
 * Sizes default to 0 rather than null, and transferMap starts as a LinkedHashMap, so entries added
 * to that default map keep their insertion order.
 */
data class PauseData(
    var key: String? = null,
    var senderDevice: String? = null,
    var receiverDevice: String? = null,
    var senderPlatform: String? = null,
    var categoryData: CategoryData? = null,
    var foldersData: FoldersData? = null,
    var FileData: com.example.transferdatamodel.models.FileData? = null,
    var transferDate: String? = null,
    var totalTransferSize: Long? = 0,
    var currentTransferSize: Long? = 0,
    var shareType: Int = 0,
    var transferMap: HashMap<String, CategoryData>? = LinkedHashMap(),
    var fileList: java.util.ArrayList<FileData>? = ArrayList(),
    var temFileList: ArrayList<String>? = ArrayList(),
)
