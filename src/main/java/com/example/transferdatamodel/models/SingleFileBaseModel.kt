package com.example.transferdatamodel.models

import kotlinx.serialization.Serializable

/**
 * Selection state of the send-files screens, kept apart from the phone-copy selection of
 * BaseDataModel.
 */
@Serializable
open class SingleFileBaseModel(
    var isSingleSelection: Boolean = false,
    var singleSelectedSize: Long = 0L,
    var singleSelectedItems: Long = 0L,
    var singleSelectedSizeTxt: String? = ""
)
