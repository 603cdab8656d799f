/*
 * Shows a RecyclerView list of files being transferred, one row per FileData with its name,
 * formatted size, progress bar, percent text, status label and category icon. The transfer mode is
 * read once, at construction, from StorageHelper.progressLive. It picks the wording: 1 gives
 * send/sent strings, and any other value gives receive/received. Each bind attaches a
 * SharingClickListener of type 0 that holds the row's file, this adapter and the holder, so a
 * click can redraw the same row and open a preview.
 */
package app.filelist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import app.datahelper.StorageHelper
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import com.evdadex.share.models.FileData
import com.evdadex.share.util.FileUtils
import java.util.ArrayList

/**
 * Binds straight to the caller's ArrayList, so the row count and bound rows follow that list as it
 * stands when RecyclerView asks.
 */
class FileListAdapter(
    // Context
    val context: Context,
    // List of file data
    private val fileList: ArrayList<FileData>
) : RecyclerView.Adapter<FileListAdapter.FileViewHolder?>() {
    /**
     * SharingClickListener reads this value too: 1 means sending, and 2 means receiving, which
     * makes paths be remapped on click.
     */
    var transferMode: Int

    init {
        // Get transfer mode from the storage helper, 0 when not set
        val transferMode: Int? = StorageHelper.progressLive.getValue()
        // A LiveData with no value yet gives null, which becomes 0 here; 0 shows receive wording
        // in rows and makes row clicks do nothing.
        if (transferMode != null) {
            this.transferMode = transferMode
        } else {
            this.transferMode = 0
        }
    }

    /**
     * Example: progress 100 in mode 1 shows the completed icon, hides the percent and says "sent";
     * progress 40 in mode 2 shows "40%", hides the icon and says "receive". A category matching
     * none of the listed strings sets no icon, so a recycled row keeps its previous one.
     */
    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        // Set file name and size
        val sharedFile: FileData = this.fileList.get(position)
        holder.titleView?.setText(sharedFile.getFileName())
        holder.sizeView?.setText(FileUtils.formatFileSize(sharedFile.getFileSize()))

        // Set progress
        holder.progressBar?.setProgress(sharedFile.getTransferProgress())
        holder.progressText?.setText(sharedFile.getTransferProgress().toString() + "%")
        // Only exactly 100 counts as done; both branches set both visibilities because a recycled
        // holder may still carry the other state.
        if (sharedFile.getTransferProgress() == 100) {
            holder.completedIcon?.setVisibility(View.VISIBLE)
            holder.progressText?.setVisibility(View.GONE)
            if (this.transferMode == 1) holder.statusText?.setText(
                context.getResources().getString(R.string.sent)
            )
            else holder.statusText?.setText(context.getResources().getString(R.string.received))
        } else {
            holder.progressText?.setVisibility(View.VISIBLE)
            holder.completedIcon?.setVisibility(View.GONE)
            if (this.transferMode == 1) holder.statusText?.setText(
                context.getResources().getString(R.string.send)
            )
            else holder.statusText?.setText(context.getResources().getString(R.string.receive))
        }
        // Set the file icon
        holder.typeIcon?.let {
            // Set the appropriate icon based on the file category
            when (sharedFile.getCategoryData()) {
                "Images" -> it.setImageDrawable(
                    ContextCompat.getDrawable(
                        context, R.drawable.ic_images
                    )
                )

                "Others" -> it.setImageDrawable(
                    ContextCompat.getDrawable(
                        context, R.drawable.ic_other_files
                    )
                )

                "Videos" -> it.setImageDrawable(
                    ContextCompat.getDrawable(
                        context, R.drawable.ic_videos
                    )
                )

                "Documents" -> it.setImageDrawable(
                    ContextCompat.getDrawable(
                        context, R.drawable.ic_doc
                    )
                )

                "Contacts" -> it.setImageDrawable(
                    ContextCompat.getDrawable(
                        context, R.drawable.ic_contact
                    )
                )

                "Calender" -> it.setImageDrawable(
                    ContextCompat.getDrawable(
                        context, R.drawable.ic_calendar
                    )
                )

                "SMS" -> it.setImageDrawable(
                    ContextCompat.getDrawable(
                        context, R.drawable.ic_sms
                    )
                )

                "Audio" -> it.setImageDrawable(
                    ContextCompat.getDrawable(
                        context, R.drawable.ic_music
                    )
                )

                "Call Logs" -> it.setImageDrawable(
                    ContextCompat.getDrawable(
                        context, R.drawable.ic_call_logs
                    )
                )
            }
        }

        // A new listener is made on every bind, so it always holds the file and holder for the
        // current position.
        holder.cardView?.setOnClickListener(
            SharingClickListener(
                sharedFile,this,holder,0
            )
        )
    }

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        return FileViewHolder(
            LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_single_sharing_list,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return this.fileList.size
    }

    /**
     * Views are looked up once per holder, not per bind; a layout lacking an id leaves that field
     * null, and binding skips it through the safe calls.
     */
    class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView?
        val sizeView: TextView?
        val typeIcon: ImageView?
        val progressBar: ProgressBar?
        val progressText: TextView?
        val statusText: TextView?
        val completedIcon: ImageView?
        val cardView: CardView?

        init {
            this.titleView = itemView.findViewById<TextView?>(R.id.txt_file_title)
            this.sizeView = itemView.findViewById<TextView?>(R.id.txt_file_size)
            this.typeIcon = itemView.findViewById<ImageView?>(R.id.iv_file_type)
            this.progressBar = itemView.findViewById<ProgressBar?>(R.id.transfer_progress)
            this.progressText = itemView.findViewById<TextView?>(R.id.txt_transfer_progress)
            this.statusText = itemView.findViewById<TextView?>(R.id.txt_sharing_status)
            this.completedIcon = itemView.findViewById<ImageView?>(R.id.img_sharing_completed)
            this.cardView = itemView.findViewById<CardView?>(R.id.card_view)
        }
    }
}
