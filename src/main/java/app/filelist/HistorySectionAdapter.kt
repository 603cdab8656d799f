package app.filelist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import com.evdadex.share.models.TransferFileData
import java.util.ArrayList
import java.util.HashMap

/**
 * One row per date section, each holding a nested list of that date's transfers. sectionItems may
 * be null, in which case no section gets a list.
 */
class HistorySectionAdapter(
    // Context
    val context: Context,
    // List of sections (dates)
    private val sectionList: ArrayList<String>,
    // Map of section items (dates to transfer history)
    private val sectionItems: HashMap<String, ArrayList<TransferFileData>>?,
    // Listener for delete actions
    private val deleteListener: TransferHistoryAdapter.DeleteListener,
    // Flag to indicate if items are selectable
    private var isSelectable: Boolean
) : RecyclerView.Adapter<HistorySectionAdapter.SectionViewHolder?>() {
    //to update the flag in the TransferHistoryAdapter
    fun setSelectable(bool: Boolean) {
        // The child adapter's flag is fixed at construction, so toggling works by rebinding every
        // section. Each rebind builds a fresh TransferHistoryAdapter with the new value.
        this.isSelectable = bool
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        // Set the date header
        holder.dateHeader?.setText(sectionList.get(position))
        // Set the layout manager for the transfer history list
        holder.transferList?.setLayoutManager(LinearLayoutManager(context))
        // Get the list of transfer items for the current section
        val files = sectionItems?.get(sectionList.get(position))
        // A section with no entry in the map clears the adapter the recycled holder already had, so
        // no other date's list remains visible.
        if (files != null) {
            // Create and set the adapter for the transfer history list
            val myAdapter = TransferHistoryAdapter(context, files, deleteListener, isSelectable)
            holder.transferList?.setAdapter(myAdapter)
        } else {
            holder.transferList?.setAdapter(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        return SectionViewHolder(
            LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_history_header,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return sectionList.size
    }

    class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dateHeader: TextView?
        val transferList: RecyclerView?

        init {
            // Find views by ID
            this.dateHeader = itemView.findViewById<TextView?>(R.id.txt_date_header)
            this.transferList = itemView.findViewById<RecyclerView?>(R.id.rv_transfer_history)
        }
    }
}
