/*
 * Shows audio files as a list of rows, each with the file name, its duration and a selection
 * checkbox. Each bind copies the item's selection flag into the checkbox and attaches fresh
 * listeners that carry the current item. A checkbox tap updates that flag and reports the change
 * through clickItemListener.
 */
package app.filelist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.click.ChatActionListener
import app.transfer.callbacks.FileCallback
import com.example.transferdatamodel.models.FileData
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R

/**
 * audioList is read by position and is not copied, so changes to it only appear after the caller
 * notifies the adapter.
 */
class AudioListAdapter(val context: Context, val audioList: ArrayList<FileData>,
    val clickItemListener: FileCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
     // The cast only succeeds because onCreateViewHolder creates AudioViewHolder for every view
     // type.
     var holder = holder as AudioViewHolder
       var data = audioList[position]

       holder.txtTitle?.text = "${data.fileName}"
       holder.txtDetail?.text = "${data.fileDuration}"
       // The checkbox is restored from the model on every bind because rows are recycled and would
       // otherwise keep another item's checked state.
       holder.selectCB?.isChecked = data.isSingleSelection

        // Flag 0 makes ClickActionListener treat data as the FileData and this adapter as the
        // AudioListAdapter. A new listener per bind keeps a recycled row pointing at its current
        // item.
        holder.selectCB?.setOnClickListener(ClickActionListener(data, this, 0))
        holder.rlAudioItem?.setOnClickListener(ChatActionListener(this, data, 2))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      var view =
          LayoutInflater.from(parent.context).inflate(R.layout.item_audio_list, parent, false)
        return AudioViewHolder(view)
    }

    override fun getItemCount(): Int {
    return audioList.size
    }

    inner class AudioViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val txtTitle: TextView? = view.findViewById(R.id.txt_category_title)
        /**
         * These views are nullable, so a layout missing any id leaves that field null and the safe
         * calls in binding skip it.
         */
        val txtDetail: TextView? = view.findViewById(R.id.txt_cateogry_detail)
        val selectCB: CheckBox? = view.findViewById(R.id.cb_selection)
        val rlAudioItem: RelativeLayout? = view.findViewById(R.id.rl_audio)
    }
}
