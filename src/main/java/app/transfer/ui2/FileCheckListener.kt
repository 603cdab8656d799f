/*
 * Copies a checkbox's new checked state into its FileData and reports the change, with the row
 * position, to the adapter's clickItemListener.
 */
package app.transfer.ui2

import android.view.View
import android.widget.CheckBox
import com.example.transferdatamodel.models.FileData

class FileCheckListener(val fileData: FileData, val adapter: FileListAdapter, val pos: Int):View.OnClickListener {
    override fun onClick(v: View) {
        val checkBox= v as CheckBox
        fileData.isSelection=checkBox.isChecked
        adapter.clickItemListener.onSlotChanged("",0,pos,checkBox.isChecked)

    }

}
