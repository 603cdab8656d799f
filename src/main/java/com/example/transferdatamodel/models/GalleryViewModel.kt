/*
 * Plain, non-serializable holder bundling a header title, a FoldersData, a flat file list and
 * nullable flags defaulting to folder view on, selection off, hidden off.
 */
package com.example.transferdatamodel.models

data class GalleryViewModel(

    var headerTitle: String? = null,
    var foldersData: FoldersData? = FoldersData(),
    var fileDataList: ArrayList<FileData>? = arrayListOf(),
    var isFolderView: Boolean? = true,
    var isSelection: Boolean? = false,
    var isHidden: Boolean? = false
)
{
    /**
     * New constructor fields must be added here by hand to appear.
     */
    override fun toString(): String {
        return "GalleryViewModel(headerTitle=$headerTitle, foldersData=$foldersData, fileDataList=$fileDataList, isFolderView=$isFolderView, isSelection=$isSelection, isHidden=$isHidden)"
    }
}
