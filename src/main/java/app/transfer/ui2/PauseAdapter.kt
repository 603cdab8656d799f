/*
 * Shows paused transfers, one row per PauseData. A row is worded as sending when shareType is 0
 * and as receiving otherwise. Both sizes are formatted through FileUtils. Delete taps on any row,
 * and resume taps on sending rows, report the entry's key to a PauseActionListener.
 */
package app.transfer.ui2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import com.evdadex.share.models.PauseData
import com.evdadex.share.util.FileUtils

class PauseAdapter(private val mContext:Context,var lists:ArrayList<PauseData>,private val onDeleteClick:PauseActionListener,) : RecyclerView.Adapter<PauseAdapter.PauseViewHolder>(){
    /**
     * This is the same object as onDeleteClick, under a second name. pauseList below likewise
     * returns whatever lists currently holds.
     */
    val resumeListener = onDeleteClick
    val pauseList get() = lists
    inner class PauseViewHolder(itemView:View) : RecyclerView.ViewHolder(itemView){
        val typeIcon = itemView.findViewById<ImageView>(R.id.iv_send_receive)
        val titleText = itemView.findViewById<TextView>(R.id.txt_history_title)
        val detailText = itemView.findViewById<TextView>(R.id.txt_history_detail)
        val resumeLayout = itemView.findViewById<RelativeLayout>(R.id.rl_resume)
        val resumeCardView = itemView.findViewById<CardView>(R.id.card_view_resume)
        val deleteIcon = itemView.findViewById<ImageView>(R.id.iv_delete)
    }
    /**
     * Callers supply resume and delete. onItemClick has a default.
     */
    interface PauseActionListener{
        fun onResume(key:String?)
        fun onDelete(key:String?)
        /** The same as onResume, under the name the row listener calls. */
        fun onItemClick(key: String?) = onResume(key)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PauseViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_pause_list,parent,false)
        return PauseViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return lists.size
    }

    override fun onBindViewHolder(holder: PauseViewHolder, position: Int) {

        val data = lists[position]
        var key: String? = null
        // Both sizes must be non-null: a null size leaves the text null, and the !! checks below
        // throw.
        var trasferSize = data.currentTransferSize?.let { FileUtils.formatFileSize(it) }
        var totalSize =data.totalTransferSize?.let { FileUtils.formatFileSize(it) }
        // A space directly before "B" marks the plain byte unit, so "512 B" becomes "512 bytes". A
        // string such as "1.2 MB" does not contain " B" and is left unchanged.
        if (trasferSize!!.contains(" B"))
        {
            trasferSize = trasferSize!!.replace(" B"," bytes")
        }


        if (totalSize!!.contains(" B"))
        {
            totalSize = totalSize!!.replace(" B"," bytes")
        }

        // The key is kept for the resume click, which can happen long after this bind.
        key = data.key
        // Only sending rows show the resume area. Receiving rows hide it, so they offer only
        // delete.
        if (data.shareType==0)
        {
            holder.resumeLayout.visibility=View.VISIBLE
            holder.titleText.text ="Sending to "+data.receiverDevice
            holder.detailText.text ="Total: "+totalSize+" , "+trasferSize+" Sent"
            holder.typeIcon.setImageDrawable(mContext.getDrawable(R.drawable.ic_send))
        }else{
            holder.resumeLayout.visibility = View.GONE
            holder.titleText.text ="Receiving from "+data.senderDevice
            holder.detailText.text ="Total: "+totalSize+" , "+trasferSize+" Received"
            holder.typeIcon.setImageDrawable(mContext.getDrawable(R.drawable.ic_receive))
        }

        // This reads the key from lists at click time, using the position captured at bind. The
        // key must be non-null.
        holder.deleteIcon.setOnClickListener {
            onDeleteClick.onDelete(lists[position].key!!)
        }


        // The resume area is hidden for receiving rows, and this check means a click on such a row
        // does nothing as well.
        holder.resumeCardView.setOnClickListener {
            data?.let { it1 ->
                if (data.shareType == 0) {
                    resumeListener?.onResume(key!!)

                }
            }
        }



    }
}
