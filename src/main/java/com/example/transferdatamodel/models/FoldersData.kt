/*
 * Serializable holder for one folder's name, path and file list, with categoryListPosition
 * defaulting to -1; toString prints just these four constructor fields.
 */
package com.example.transferdatamodel.models

import kotlinx.serialization.Serializable

@Serializable
data class FoldersData(

    var folderName: String?=null,
    var folderPath:String?=null,
    var fileDataList: ArrayList<FileData>? = arrayListOf(),
    var categoryListPosition: Int = -1
):BaseDataModel()
{

    override fun toString(): String {
        return "FoldersData(folderName=$folderName, folderPath=$folderPath, fileDataList=$fileDataList, categoryListPosition=$categoryListPosition)"
    }
}
