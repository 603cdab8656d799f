/*
 * Binds a list of FileData rows to cards in a RecyclerView, showing each row's name and size, plus
 * the installed app's icon when the row carries a package name. The mode read from
 * StorageHelper.progressLive decides whether rows offer a selection checkbox or show transfer
 * progress. Card taps go to a ClickActionListener. Checkbox taps go to a RowClickListener with tag
 * 0, which writes the selection back into fileDataList and reports it through clickItemListener.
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
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.datahelper.StorageHelper
import app.filelist.ClickActionListener
import app.transfer.callbacks.FolderCallback
import com.example.transferdatamodel.models.FileData
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R

class AudioListAdapter(
    val mContext: Context,
    val fileDataList: MutableList<FileData>,
    val clickItemListener: FolderCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read once when the adapter is constructed, so a later change to progressLive reaches the
     * rows only if this field is reassigned and the rows are rebound. Null, or any value other
     * than 0, 1 or 2, runs no branch in onBindViewHolder and leaves the row's visibility as
     * inflated.
     */
    var mode: Int? = StorageHelper.progressLive.value
    val context get() = mContext

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_audio_file_list, parent, false)
        return AudioViewHolder(view)
    }

    override fun getItemCount(): Int = fileDataList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        (holder as AudioViewHolder)

        val data = fileDataList.get(pos)
        val name = data.fileName
        val packageName = data.packageName
        if (packageName != null) {
            // getApplicationIcon throws PackageManager.NameNotFoundException when the package is
            // not installed on this device. The catch then shows the generic apps drawable on its
            // own background, while a found icon clears that background.
            try {
                val icon = mContext.packageManager.getApplicationIcon(packageName)
                holder.appIcon.setImageDrawable(icon)
                holder.iconLayout.background = null
            } catch (e: Exception) {
                holder.appIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.ic_apps
                    )
                )
                holder.iconLayout.background = ContextCompat.getDrawable(mContext, R.drawable.bg_btn_apps)

            }
        }


        holder.titleView.text = name
        holder.detailView.text = data.totalSizeTxt
        // mode 0 shows the selection checkbox, modes 1 and 2 show the transfer progress
        if (mode == 0) {
            holder.checkBox.visibility = View.VISIBLE
            holder.progressLayout.visibility = View.GONE
            holder.checkBox.isChecked = data.isSelection
        } else if (mode == 1 || mode == 2) {
            // A row counts as finished only at exactly 100; 99 still shows the bar and "99%".
            // INVISIBLE rather than GONE keeps the text and bar space, so the row layout does not
            // shift when the complete icon appears.
            if (data.currentProgress == 100) {
                holder.completeIcon.visibility = View.VISIBLE
                holder.progressText.visibility = View.INVISIBLE
                holder.progressBar.visibility = View.INVISIBLE
            } else {
                holder.completeIcon.visibility = View.GONE
                holder.progressText.visibility = View.VISIBLE
                holder.progressBar.visibility = View.VISIBLE
            }
            holder.checkBox.visibility = View.GONE
            holder.progressLayout.visibility = View.VISIBLE
            holder.progressBar.progress = data.currentProgress
            holder.progressText.text = "${data.currentProgress}%"

        }
        holder.cardView.setOnClickListener(ClickActionListener(this, data))

        // The position is captured at bind time and RowClickListener uses it to index
        // fileDataList, so a reordered list must be rebound before these clicks hit the right
        // item.
        holder.checkBox.setOnClickListener(RowClickListener(this, pos, 0))

    }

    /**
     * Looks up every child view once per holder so that binding only assigns values; each cast
     * throws if a layout ID points to a view of another type.
     */
    inner class AudioViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView = itemView.findViewById(R.id.txt_category_title) as TextView
        val detailView = itemView.findViewById(R.id.txt_cateogry_detail) as TextView
        val checkBox = itemView.findViewById(R.id.cb_selection) as CheckBox
        val iconLayout = itemView.findViewById(R.id.bg_category) as RelativeLayout
        val appIcon = itemView.findViewById(R.id.iv_category) as ImageView
        val cardView = itemView.findViewById(R.id.card_view) as CardView
        val progressLayout = itemView.findViewById(R.id.rl_progress) as RelativeLayout
        val progressBar = itemView.findViewById(R.id.transfer_progress) as ProgressBar
        val progressText = itemView.findViewById(R.id.txt_progress) as TextView
        val completeIcon = itemView.findViewById(R.id.iv_progress_complete) as ImageView
    }

}
