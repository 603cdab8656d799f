/*
 * Holds one category of transfer data, with its folder list and import and loading flags,
 * serializable through Gson's renamed JSON keys and through kotlinx serialization.
 */
package com.example.transferdatamodel.models

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class CategoryData(
    @SerializedName("categoryType")
    var categoryName: String? = null,
    var folderList: ArrayList<FoldersData>? = ArrayList(),
    @SerializedName("imports")
    var import: Boolean = false,
    var isLoading: Boolean = true
) : BaseDataModel() {
    /**
     * Prints only the four constructor properties, with folderList rendered through each element's
     * own toString.
     */
    override fun toString(): String {
        return "CategoryData(categoryName=$categoryName, folderList=$folderList, import=$import, isLoading=$isLoading)"
    }
}
