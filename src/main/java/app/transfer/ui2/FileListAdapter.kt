/*
 * Shows the files of one category, named by folderName, as RecyclerView cards with a shortened
 * file name, a size or transfer text, and a category icon. The mode read from
 * StorageHelper.progressLive picks one of three row layouts: selection with a checkbox, transfer
 * progress, or size only. Each bind wires the more-info icon, the card and the checkbox to
 * listeners that receive this adapter. FileCheckListener stores the checkbox state on the FileData
 * and reports it through clickItemListener.
 */
package app.transfer.ui2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.click.ClickActionListener
import app.datahelper.StorageHelper
import app.transfer.callbacks.FolderCallback
import com.example.transferdatamodel.models.FileData
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import java.io.File

/**
 * Adapter Klasse für oberfläche
 */
class FileListAdapter(
    @JvmField val context: Context,
    val fileList: MutableList<FileData>,
    val clickItemListener: FolderCallback,
    val folderName: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Captured once at construction. Null, or a value outside 0 to 3, runs no branch in
     * onBindViewHolder, so the row keeps the visibility of the inflated layout.
     */
    var mode: Int? = StorageHelper.progressLive.value
    // What the row listener reads: the category, the mode and the listener.
    @JvmField val category = folderName
    /**
     * Holds mode's value from construction; reassigning mode later does not change this field.
     */
    @JvmField val transferMode: Int? = mode
    @JvmField val listener = clickItemListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_audio_file_list, parent, false)
        return FileViewHolder(view)
    }

    override fun getItemCount(): Int = fileList.size

    /**
     * Returning the position gives every row its own view type, so RecyclerView reuses a holder
     * only for the same position and inflates a separate holder for each new position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        holder as FileViewHolder

        val fileData = fileList.get(pos)
        val filePath = fileData.filePath
        var name: String
        // Prefers the last path segment of filePath. When filePath is null or empty it falls back
        // to fileName, and File.name strips any directory part from that as well.
        name = if (filePath.isNullOrEmpty()) {
            File(fileData.fileName).name
        } else {
            File(fileData.filePath).name
        }
        holder.moreInfoIcon.setOnClickListener(ClickActionListener(fileData, this, 5))

        // Names over 20 characters are cut and marked, e.g. "quarterly_financial_report.pdf" (30
        // chars) keeps its first 20 characters "quarterly_financial_", gets "...", and then
        // regains ".pdf".
        if (name.length > 20) {
            val splitedName = name.split(".")
            name = name.substring(0, 20)
            name += "..."
            // The extension comes back only when the name has exactly one dot.
            // "archive.backup.tar.gz" (21 chars) therefore becomes "archive.backup.tar.g..." with
            // no extension.
            if (splitedName.size == 2) {
                name += ".${splitedName.get(1)}"
            }

        }

        holder.titleView.text = name
        // mode 0 shows the selection checkbox, modes 1 and 2 show the transfer progress, mode 3 only the size
        if (mode == 0) {
            holder.checkBox.visibility = View.VISIBLE
            holder.progressLayout.visibility = View.GONE
            holder.progressText.visibility = View.GONE
            holder.checkBox.isChecked = fileData.isSelection
            holder.detailView.text = fileData.totalSizeTxt.toString()
        } else if (mode == 1 || mode == 2) {
            // Exactly 100 marks the file as done and swaps the bar and percentage for the complete
            // icon. INVISIBLE keeps their space, so the row does not resize.
            if (fileData.currentProgress == 100) {
                holder.completeIcon.visibility = View.VISIBLE
                holder.progressText.visibility = View.INVISIBLE
                holder.progressBar.visibility = View.INVISIBLE
            } else {
                holder.completeIcon.visibility = View.GONE
                holder.progressText.visibility = View.VISIBLE
                holder.progressBar.visibility = View.VISIBLE
            }
            holder.checkBox.visibility = View.GONE
            holder.moreInfoIcon.visibility = View.GONE
            holder.progressLayout.visibility = View.VISIBLE
            holder.progressText.visibility = if (fileData.currentProgress == 100) View.INVISIBLE else View.VISIBLE
            holder.progressBar.progress = fileData.currentProgress
            holder.progressText.text = "${fileData.currentProgress}%"

            // The detail line shows the transferred size against the total size, in place of the
            // size alone used by the other modes.
            holder.detailView.text = "${fileData.currentTransferredSizeTxt} /  ${fileData.totalSizeTxt}"
        } else if (mode == 3){
            holder.checkBox.visibility = View.GONE
            holder.progressLayout.visibility = View.GONE
            holder.progressText.visibility = View.GONE
            holder.moreInfoIcon.visibility = View.GONE
            holder.detailView.text = fileData.totalSizeTxt.toString()
        }

        // Matches are exact and case-sensitive; any other folderName keeps the icon that the
        // layout provides.
        if (folderName == "Documents") {
            holder.iconView.setImageResource(R.drawable.ic_doc)
        } else if (folderName == "Audio") {
            holder.iconView.setImageResource(R.drawable.ic_audios)
        } else if (folderName == "Others") {
            holder.iconView.setImageResource(R.drawable.ic_other_files)
        } else if (folderName == "Hidden") {
            holder.iconView.setImageResource(R.drawable.ic_hidden)
        } else if (folderName == "External") {
            holder.iconView.setImageResource(R.drawable.ic_external)
        }


        holder.cardView.setOnClickListener(ActionClickListener(fileData, this, pos, 0))
        // FileCheckListener receives the FileData itself, so the selection is stored on that
        // object rather than looked up by position; pos is only passed on to onSlotChanged.
        holder.checkBox.setOnClickListener(FileCheckListener(fileData, this, pos))

    }

    /**
     * Finds every child view once per holder, including moreInfoIcon, which AudioListAdapter's
     * holder does not look up. Each cast throws if a layout ID names another view type.
     */
    inner class FileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView = itemView.findViewById(R.id.txt_category_title) as TextView
        val detailView = itemView.findViewById(R.id.txt_cateogry_detail) as TextView
        val checkBox = itemView.findViewById(R.id.cb_selection) as CheckBox
        val iconLayout = itemView.findViewById(R.id.bg_category) as RelativeLayout
        val iconView = itemView.findViewById(R.id.iv_category) as ImageView
        val cardView = itemView.findViewById(R.id.card_view) as CardView
        val progressLayout = itemView.findViewById(R.id.rl_progress) as RelativeLayout
        val progressBar = itemView.findViewById(R.id.transfer_progress) as ProgressBar
        val progressText = itemView.findViewById(R.id.txt_progress) as TextView
        val completeIcon = itemView.findViewById(R.id.iv_progress_complete) as ImageView
        val moreInfoIcon = itemView.findViewById(R.id.mgMoreInfo) as ImageView
    }

}
