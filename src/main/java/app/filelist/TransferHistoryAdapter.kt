package app.filelist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.ClickActionListener
import app.click.DialogDismissClickListener
import androidx.core.content.ContextCompat
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import com.evdadex.share.models.TransferFileData
import com.evdadex.share.util.FileUtils
import java.util.ArrayList

/**
 * selectable is fixed for the adapter's lifetime; changing it requires a new adapter, which
 * HistorySectionAdapter.setSelectable provides.
 */
class TransferHistoryAdapter// Context
    (
    @JvmField val context: Context,
    // List of transfer data
    val historyList: ArrayList<TransferFileData>,
    // Listener for item click events
    @JvmField var listener: DeleteListener,
    // Flag to indicate if items are selectable
    private val selectable: Boolean
) : RecyclerView.Adapter<TransferHistoryAdapter.HistoryViewHolder?>() {
    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        // Get the transfer data at the given position
        val historyData = historyList[position]
        // Hide views that are not relevant to the current view
        holder.categoryList?.setVisibility(View.GONE)
        // The category list, remove button and check button are hidden on every bind, so a
        // recycled row always starts collapsed.
        holder.removeButton?.setVisibility(View.GONE)
        holder.checkButton?.setVisibility(View.GONE)

        //to display the histories as sent
        if (historyData.shareType == 1) {
            // Set views for sent history
            holder.userIcon?.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_history_sent
                )
            )
            holder.typeText?.setText(context.getResources().getString(R.string.sent_to))
            holder.nameText?.setText(
                context.getResources().getString(R.string.sent_to) + " " + historyData.receiverName
            )
            // Sent rows never offer view files, whatever the selection mode.
            holder.viewFilesButton?.setVisibility(View.GONE)
            val totalSize = historyData.transferFilesSize
            holder.totalSizeText?.setText(
                context.getResources().getString(R.string.total_sent) + " " + FileUtils.formatFileSize(totalSize)
            )
        } else {
            // Set views for received history
            holder.userIcon?.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_history_received
                )
            )
            holder.typeText?.setText(context.getResources().getString(R.string.received_from))
            holder.nameText?.setText(
                context.getResources().getString(R.string.received_from) + " " + historyData.senderName
            )
            // Only received rows set this visibility. Sent rows keep whatever state the layout or
            // an earlier binding left.
            holder.removeSentButton?.setVisibility(View.GONE)
            //to hide the view files button in the checkbox selected state
            if (selectable) {
                holder.viewFilesButton?.setVisibility(View.GONE)
            } else {
                holder.viewFilesButton?.setVisibility(View.VISIBLE)
            }
            val totalSize = historyData.transferFilesSize
            holder.totalSizeText?.setText(
                context.getResources().getString(R.string.total_receive) + " " + FileUtils.formatFileSize(totalSize)
            )
        }
        // In selection mode the checkbox takes the place of the expand arrow, so only one of them
        // is visible.
        if (selectable) {
            holder.infoIcon?.setVisibility(View.GONE)
            holder.checkBox?.setVisibility(View.VISIBLE)
        } else {
            holder.infoIcon?.setVisibility(View.VISIBLE)
            holder.checkBox?.setVisibility(View.GONE)
        }
        //to check that the item is selected
        holder.checkBox?.setOnCheckedChangeListener(null)
        holder.checkBox?.setChecked(historyData.selection)

        // Set the icon of the expand and collapse button
        holder.infoIcon?.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_bottom_arrow
            )
        )

        // Listener for expand and collapse button click events
        holder.infoIcon?.setOnClickListener(ClickActionListener(holder, this, 2))

        // Set the layout manager for the category list
        holder.categoryList?.setLayoutManager(LinearLayoutManager(context))
        // Get the map of send data for the current transfer
        val dataMap = historyData.sendDataMap
        // Create and set the adapter for the category list
        val categoryListAdapter: CategoryListAdapter?
        if (dataMap != null) {
            categoryListAdapter = CategoryListAdapter(context, dataMap)
        } else {
            categoryListAdapter = null
        }
        holder.categoryList?.setAdapter(categoryListAdapter)

        // Listener for view files button click events
        holder.viewFilesButton?.setOnClickListener(ActionClickListener(this, historyData, 2))
        // Listener for checkbox click events
        holder.checkBox?.setOnCheckedChangeListener(TransferSelectionListener(historyData, this))
        // Listener for remove sent button click events
        holder.removeSentButton?.setOnClickListener(
            DialogDismissClickListener(
                holder,
                3
            )
        )
        // Listener for remove button click events
        holder.removeButton?.setOnClickListener(ClickActionListener(this, historyData, 3))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        // Inflate the layout for each item
        return HistoryViewHolder(
            LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_history_list,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return historyList.size
    }

    // Interface for listener for item click events
    interface DeleteListener {
        /**
         * The id may be null and must be handled by the implementation.
         */
        fun onDelete(id: String?)

        /** The same as onDelete, under the name the remove button's listener calls. */
        fun onDateClick(id: String?) = onDelete(id)

        fun onSelectionChanged(isSelected: Boolean)
    }

    class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // View references
        val userIcon: ImageView?
        val infoIcon: ImageView?
        val typeText: TextView?
        val nameText: TextView?
        val totalSizeText: TextView?
        @JvmField val removeButton: TextView?
        val viewFilesButton: TextView?
        val categoryList: RecyclerView?
        val checkButton: TextView?
        val removeSentButton: TextView?
        val checkBox: CheckBox?
        val totalText get() = totalSizeText

        init {
            // Find views by ID
            this.userIcon = itemView.findViewById<ImageView?>(R.id.iv_user)
            this.infoIcon = itemView.findViewById<ImageView?>(R.id.iv_info)
            this.typeText = itemView.findViewById<TextView?>(R.id.txt_sharing_type)
            this.nameText = itemView.findViewById<TextView?>(R.id.txt_sharing_name)
            val totalSharingText = itemView.findViewById<TextView?>(R.id.txt_total_sharing)
            this.totalSizeText = itemView.findViewById<TextView?>(R.id.total_transfer_size)
            this.removeButton = itemView.findViewById<TextView?>(R.id.txt_remove_btn)
            this.viewFilesButton = itemView.findViewById<TextView?>(R.id.btn_view_files)
            this.categoryList = itemView.findViewById<RecyclerView?>(R.id.rv_category)
            this.checkButton = itemView.findViewById<TextView?>(R.id.txt_check_btn)
            this.removeSentButton = itemView.findViewById<TextView?>(R.id.btn_remove_sent)
            this.checkBox = itemView.findViewById<CheckBox?>(R.id.checkbox)
        }
    }
}
