/*
 * Lists received transfers pending import, showing the sender name and a formatted total size. A
 * next tap opens ReceivedFilesActivity, whose extras mark it as coming from pending import. A
 * delete tap reports the entry's currentChoose value to a TransferFileActionListener. The import
 * button is hidden for entries whose shareType is 1.
 */
package app.transfer.ui2

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import com.evdadex.share.models.TransferFileData
import com.ralrovo.phoneswitch.ui.activities.ReceivedFilesActivity as TransferFilesActivity
import com.evdadex.share.util.FileUtils

class TransferFileAdapter(val mContext:Context, var lists:ArrayList<TransferFileData>,private val onDeleteClick:TransferFileActionListener) : RecyclerView.Adapter<TransferFileAdapter.TransferFileViewHolder>(){
    /**
     * This is the same object as onDeleteClick, exposed as a field for Java callers.
     */
    @JvmField val importListener = onDeleteClick

    inner class TransferFileViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val titleText = itemView.findViewById<TextView>(R.id.txt_history_title)
        val detailText = itemView.findViewById<TextView>(R.id.txt_history_detail)
        val nextIcon = itemView.findViewById<TextView>(R.id.iv_next)
        val deleteIcon = itemView.findViewById<TextView>(R.id.iv_delete)
        val importButton = itemView.findViewById<RelativeLayout>(R.id.rl_import_btn)


    }

    interface TransferFileActionListener{
        fun onDelete(key:String?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransferFileViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_pending_received_list,parent,false)
        return TransferFileViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return lists.size
    }

    override fun onBindViewHolder(holder: TransferFileViewHolder, position: Int) {
        // Set on every bind in both directions, so a reused holder never keeps the previous row's
        // visibility.
        if( lists[position].shareType == 1  )
        {
           holder.importButton.visibility= View.GONE
        }
        else{
            holder.importButton.visibility = View.VISIBLE
        }

        var  size = FileUtils.formatFileSize(lists[position].transferFilesSize)
        // A size such as "300 B" becomes "300 Bytes". A string that already contains "Bytes" is
        // left alone, so the word is not added twice.
        if (size!!.contains(" B") && !size!!.contains("Bytes"))
        {
            size = size.replace(" B"," Bytes")
        }
        holder.titleText.text = lists[position].senderName.toString()
        holder.detailText.text = size


        // currentChoose is sent as both "filepath" and "key", and the sender name becomes the
        // "title".
        holder.nextIcon.setOnClickListener {
            val intent = Intent(mContext,TransferFilesActivity::class.java).apply {
                putExtra("title",lists[position].senderName.toString())
                putExtra("filepath",lists[position].currentChoose)
                putExtra("key", lists[position].currentChoose)
                putExtra("isFromPendingImport", true)
            }
            // This starts the activity from mContext without FLAG_ACTIVITY_NEW_TASK, so mContext
            // has to be an Activity for the launch to work.
            mContext.startActivity(intent)
        }

        holder.deleteIcon.setOnClickListener {
            // currentChoose is read when the delete is clicked, using the position from the last
            // bind, and must be non-null.
            importListener?.onDelete(lists[position].currentChoose!!)
        }





    }
}
