package app.transfer.callbacks

import app.transfer.ui2.CategoryAdapter
import com.example.transferdatamodel.models.CategoryData

/**
 * Row events of the category list: a tap on the row, its checkbox, or its reload button.
 */
interface ClickItemListener : FolderCallback {
    fun onItemClick(categoryData: CategoryData, position: Int)
    fun onItemChecked(holder: CategoryAdapter.CategoryViewHolder, categoryData: CategoryData)
    fun onReloadClick(holder: CategoryAdapter.CategoryViewHolder)
}
