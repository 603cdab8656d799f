/*
 * Shows a grid tile for each FileData in the list, in list order, with an image loaded from its
 * path and a check box mirroring its single-selection flag. Taps on the check box, long presses on
 * the tile and taps on the image overlay all go through the check box, so one ClickActionListener
 * handles every selection change. The preview corner gets its own ActionClickListener.
 */
package app.filelist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.transfer.callbacks.FileCallback
import com.bumptech.glide.Glide
import com.example.transferdatamodel.models.FileData
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import java.io.File

class SingleImageAdapter(
    @JvmField val context: Context,
    private val fileList: ArrayList<FileData>,
    private val clickItemListener: FileCallback,
    @JvmField val sourcePath: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val itemListener get() = clickItemListener

    /**
     * A quarter of the width left after subtracting twice each dimension. For a 1080 px screen
     * with dimensions of 30 px and 24 px, that is (1080 - 60 - 48) / 4 = 243 px.
     */
    private val itemHeight = (context.resources.displayMetrics.widthPixels - 2 * context.resources.getDimensionPixelSize(
        R.dimen.dp_10) - 2 * context.resources.getDimensionPixelSize(R.dimen.dp_8)) / 4

    inner class SingleImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView? = view.findViewById(R.id.img_file)
        val layoutMedia: RelativeLayout? = view.findViewById(R.id.layout_media)

        init {
            val rlViewAllImages: RelativeLayout? = view.findViewById(R.id.rl_view_all)
        }

        @JvmField val checkBox: CheckBox? = view.findViewById(R.id.checkbox_file)
        val clickImageView: View? = view.findViewById(R.id.click_image)
        @JvmField val clickPreviewView: View? = view.findViewById(R.id.click_preview)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_single_images_section, parent, false)
        return SingleImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val singleHolder = holder as SingleImageViewHolder
        // Positions map straight onto list indices, matching getItemCount.
        val data = fileList[position]

        // Reapplied on each bind because holders are recycled.
        singleHolder.layoutMedia?.layoutParams?.height = itemHeight

           // Shown on every bind, so a recycled holder never keeps a hidden box.
           singleHolder.checkBox?.visibility = View.VISIBLE

        singleHolder.imageView?.let {
            Glide.with(context).load(File(data.filePath))
                    .override(200, 200)
                    .into(it)
        }
        // Restores the box from the model on each bind, since holders are reused across positions.
        singleHolder.checkBox?.isChecked = data.isSingleSelection
        singleHolder.checkBox?.setOnClickListener(ClickActionListener(data, this, 1))
        // performClick toggles the box and runs its click listener, as a real tap would. Returning
        // true consumes the long press.
        singleHolder.layoutMedia?.setOnLongClickListener {
            singleHolder.checkBox?.performClick()
            true
        }
        // A tap on the image overlay toggles selection the same way.
        singleHolder.clickImageView?.setOnClickListener {
            singleHolder.checkBox?.performClick()
        }

        // The corner opens the preview of the image or video (sourcePath tells which).
        singleHolder.clickPreviewView?.setOnClickListener(ActionClickListener(this, data, 4))

    }

    override fun getItemCount(): Int {
        return fileList.size
    }
}
