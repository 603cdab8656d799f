/*
 * Handles clicks for two adapters, chosen by viewTag; a mismatched adapter type fails the cast
 * with ClassCastException. Tag 0 stores the checkbox state on the AudioListAdapter row and reports
 * it through onSlotChanged. Any other tag resumes a PauseAdapter entry, and only when its
 * transferDate is set.
 */
package app.transfer.ui2

import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView

class RowClickListener(val view: RecyclerView.Adapter<*>,val position:Int,val viewTag: Int):View.OnClickListener {
    override fun onClick(v: View) {
        when(viewTag){
            0->{
                val adapter=view as AudioListAdapter
                var file=position
                val checkBox= v as CheckBox

                adapter.fileDataList.get(file).isSelection=checkBox.isChecked
                adapter.clickItemListener.onSlotChanged("",0,position,checkBox.isChecked)
            }
            else ->{
                val adapter=view as PauseAdapter
                var file=position

                if (adapter.pauseList.get(file).transferDate!=null){
                    adapter.resumeListener.onItemClick(adapter.pauseList.get(file).key)


                }
            }
        }

    }

}
