/*
 * Shows one card per entry of the gallery map, found by walking the map's key set to the bound
 * position. Each card has a fixed-height image area, a header name, a line of selected counts and
 * sizes, the item count and a thumbnail from the first file. The header check box reflects the
 * model's selection flag, and its clicks go to FolderSelectClickListener with the model, holder,
 * key and this adapter. A tap on the image area calls the callback's onFileSkipped with the
 * folder's path and name.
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
import app.transfer.callbacks.FileCallback
import com.bumptech.glide.Glide
import com.example.transferdatamodel.models.GalleryViewModel
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import com.evdadex.share.util.FileUtils

class ImageHeaderAdapter(
    private val context: Context,
    private val galleryMap: HashMap<String, GalleryViewModel>?,
    private val onSingleItemListener: FileCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Public field holding the callback, readable by any code that holds the adapter.
     */
    @JvmField val itemListener = onSingleItemListener

    /**
     * Fixed at false, so the counts line and a visible header check box are always used.
     */
    private val showFolderPath = false

    private val keys = galleryMap?.keys

    /**
     * Half of the screen width left after subtracting twice each dimension. With 1080 px and
     * dimensions of 30 px and 24 px, that is (1080 - 60 - 48) / 2 = 486 px. It is computed once at
     * construction, so a later rotation does not change it.
     */
    private val itemHeight = (context.resources.displayMetrics.widthPixels - 2 * context.resources.getDimensionPixelSize(
        R.dimen.dp_10) - 2 * context.resources.getDimensionPixelSize(R.dimen.dp_8)) / 2

    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val headerText: TextView? = view.findViewById(R.id.txt_header)
        @JvmField val headerCheckBox: CheckBox? = view.findViewById(R.id.cb_header)
        val folderPathText: TextView? = view.findViewById(R.id.txt_folder_path)
        val thumbnail: ShapeableImageView? = view.findViewById(R.id.iv_img_data)
        val imageContainer: RelativeLayout? = view.findViewById(R.id.rl_image)
        val fileCountText: TextView? = view.findViewById(R.id.txt_file_count)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_images_header, parent, false)
        return HeaderViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val headerHolder = holder as HeaderViewHolder
        val header = keys?.elementAtOrNull(position)

        // Applied on every bind so reused holders keep the same height.
        headerHolder.imageContainer?.layoutParams?.height = itemHeight

        val model = galleryMap?.get(header)
        // The path line is shown only for folder-view models; otherwise the key itself becomes the
        // header.
        if (model?.isFolderView == true) {
            headerHolder.folderPathText?.visibility = View.VISIBLE
            headerHolder.headerText?.text = model.foldersData?.folderName.toString()
        } else {
            headerHolder.folderPathText?.visibility = View.GONE
            headerHolder.headerText?.text = "$header"
        }


        if (showFolderPath) {
            headerHolder.folderPathText?.text = model?.foldersData?.folderPath.toString()
        } else {
            // Reads as selected/total, then selected size/total size. With 3 of 10 items and 2048
            // bytes picked and a total text of 5 MB, it gives 3/10, then the formatted 2048
            // followed by /5 MB. A null count prints as null, and a null selected size is
            // formatted as 0.
            headerHolder.folderPathText?.text = "${model?.foldersData?.singleSelectedItems}/${model?.foldersData?.totalItems}  , ${
                FileUtils.formatFileSize(model?.foldersData?.singleSelectedSize ?: 0L)}/${model?.foldersData?.totalSizeTxt}"
        }
        headerHolder.folderPathText?.isSelected = true
        headerHolder.fileCountText?.text = model?.foldersData?.totalItems.toString()

        println("ImageModel adapter $header / ${model?.isSelection} ")
        // A null model or flag leaves the box unticked.
        headerHolder.headerCheckBox?.isChecked = model?.isSelection == true

        if (showFolderPath) {
            headerHolder.headerCheckBox?.visibility = View.GONE

        } else {
            headerHolder.headerCheckBox?.visibility = View.VISIBLE

        }
        headerHolder.headerCheckBox?.setOnClickListener(FolderSelectClickListener(model, headerHolder, header, this, 1))

        // Load the first file of the group as the thumbnail
        headerHolder.thumbnail?.apply {
            shapeAppearanceModel = shapeAppearanceModel.toBuilder().setAllCorners(CornerFamily.ROUNDED, 24f)
                .build()

            Glide.with(this@ImageHeaderAdapter.context)
                .load(model?.fileDataList?.get(0)?.filePath)
                .override(200, 200)
                .into(this)

        }
        // Passes the literal Videos as the third argument, whatever the group holds.
        headerHolder.imageContainer?.setOnClickListener {
            onSingleItemListener.onFileSkipped(model?.foldersData?.folderPath, model?.foldersData?.folderName, "Videos")
        }
    }


    override fun getItemCount(): Int {
        return keys?.size ?: 0
    }
}
