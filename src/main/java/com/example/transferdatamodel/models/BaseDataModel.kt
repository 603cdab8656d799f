/*
 * Holds the mutable, serializable state of one transfer entry: byte and item counters, progress,
 * size texts, selection and completion flags, and a sharing status.
 */
package com.example.transferdatamodel.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a new instance starts with zero counters, false flags,
 * STATUS.Send and "0 KB" as its transferred-size text.
 */
@Serializable
open class BaseDataModel(
    var currentTransferredSize: Long = 0L,
    var totalSize: Long = 0L,
    var selectedSize: Long = 0L,
    var currentTransferredItems: Long = 0L,
    var selectedItems: Long = 0L,
    var totalItems: Long = 0L,
    var currentProgress: Int = 0,
    var isCompleted:Boolean=false,
    var isCanceled:Boolean=false,
    var currentTransferredSizeTxt: String? = "0 KB",
    var totalSizeTxt: String? = "",
    var selectedSizeTxt: String? = "",
    var mediaType: Int=0,
    var isSelection: Boolean = false,
    var isCompared: Boolean = false,
    var sharingStatus: STATUS = STATUS.Send,
    var creationDate: String = "",
    var fileDuration: String = ""
) : SingleFileBaseModel()
