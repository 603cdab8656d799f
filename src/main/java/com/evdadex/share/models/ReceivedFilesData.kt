/*
 * Records a sender's received categories with their date, total size and key; categoryData starts
 * empty.
 */
package com.evdadex.share.models

import com.example.transferdatamodel.models.CategoryData

data class ReceivedFilesData(
    var senderDevice:String ?=null,
    var categoryData: ArrayList<CategoryData> = ArrayList(),
    var transferDate:String?=null,
    var totalTransferSize:Long?=0,
    var key: String? = null
)
