/*
 * Shows one row per entry of the gallery map so a folder can be picked. Each row's key is found by
 * walking the map's key set to the bound position, and its model supplies the name, size, path,
 * item count and a thumbnail taken from its first file. The selection check box is ticked only on
 * the row whose folder name matches folderName. Clicks on the header check box and on the image
 * area are handed to listener objects built with the model and this adapter, and the map is read
 * through its key set, not copied.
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

class ChangeFolderAdapter(
    private val context: Context,
    private val folderName: String?,
    private val galleryMap: HashMap<String, GalleryViewModel>?,
    private val itemListener: FileCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Exposes the constructor's callback as a public field, so anything holding this adapter, such
     * as the click listeners it is passed to, can reach it.
     */
    @JvmField val listener = itemListener
    private val showFolderPath = true
    /**
     * A view backed by the map, so its size and order follow the map. HashMap order is not
     * insertion order, and position i is the i-th key of that iteration.
     */
    private val keys = galleryMap?.keys

    /**
     * Every view is looked up as nullable, so a layout lacking an id leaves null and the bind code
     * skips that view through safe calls.
     */
    inner class FolderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val headerText: TextView? = view.findViewById(R.id.txt_header)
        @JvmField val headerCheckBox: CheckBox? = view.findViewById(R.id.cb_header)
        val folderPathText: TextView? = view.findViewById(R.id.txt_folder_path)
        val thumbnail: ShapeableImageView? = view.findViewById(R.id.iv_img_data)
        val imageContainer: RelativeLayout? = view.findViewById(R.id.rl_image)
        val fileCountText: TextView? = view.findViewById(R.id.txt_file_count)
        val headerSizeText: TextView? = view.findViewById(R.id.txt_header_size)
        val selectionCheckBox: CheckBox? = view.findViewById(R.id.cb_selection)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_images_change_folder, parent, false)
        return FolderViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val folderHolder = holder as FolderViewHolder
        // elementAtOrNull walks the set up to position on each bind and gives null past the end. A
        // null key then yields a null model, and every field below falls back through safe calls.
        val header = keys?.elementAtOrNull(position)
        val model = galleryMap?.get(header)
        if (model?.isFolderView == true) {
            folderHolder.folderPathText?.visibility = View.VISIBLE
            folderHolder.headerText?.text = model.foldersData?.folderName.toString()
            // A missing total size is formatted as 0 and wrapped in parentheses.
            folderHolder.headerSizeText?.text = "(${FileUtils.formatFileSize(model.foldersData?.totalSize ?: 0L)})"
        } else {
            folderHolder.folderPathText?.visibility = View.GONE
            folderHolder.headerText?.text = "$header"
            folderHolder.headerSizeText?.text = ""
        }


        // The compare is case-sensitive: a row named Camera is ticked when folderName is Camera
        // but not when it is camera. A model with no folder name is ticked when folderName is also
        // null.
        if (model?.foldersData?.folderName.equals(folderName, false)) {
            folderHolder.selectionCheckBox?.isChecked = true
        } else {
            folderHolder.selectionCheckBox?.isChecked = false
        }



        // showFolderPath is fixed at true, so the path is always shown here and the header check
        // box below is always hidden.
        if (showFolderPath) {
            folderHolder.folderPathText?.text = model?.foldersData?.folderPath.toString()
        } else {
            folderHolder.folderPathText?.text =
                "${model?.foldersData?.singleSelectedItems}/${model?.foldersData?.totalItems}  , ${model?.foldersData?.totalSizeTxt}"
        }
        // The selected state lets a marquee-ellipsized TextView scroll a long path.
        folderHolder.folderPathText?.isSelected = true
        folderHolder.fileCountText?.text = model?.foldersData?.totalItems.toString()

        println("ImageModel adapter $header / ${model?.isSelection} ")
        // A null model or selection flag counts as unticked.
        folderHolder.headerCheckBox?.isChecked = model?.isSelection == true

        if (showFolderPath) {
            folderHolder.headerCheckBox?.visibility = View.GONE

        } else {
            folderHolder.headerCheckBox?.visibility = View.VISIBLE

        }
        folderHolder.headerCheckBox?.setOnClickListener(ItemSelectClickListener(model, folderHolder, header, this, 1))

        // Load the first file of the folder as the thumbnail
        folderHolder.thumbnail?.apply {
            // Rounds every corner of the thumbnail by 24 pixels.
            shapeAppearanceModel = shapeAppearanceModel.toBuilder().setAllCorners(CornerFamily.ROUNDED, 24f)
                .build()

            // Decodes the first file at 200 by 200 pixels into the thumbnail, using the adapter's
            // context rather than the view's.
            Glide.with(this@ChangeFolderAdapter.context)
                .load(model?.fileDataList?.get(0)?.filePath)
                .override(200, 200)
                .into(this)

        }
        // The image area hands the model and this adapter to ActionClickListener with the code 3.
        folderHolder.imageContainer?.setOnClickListener(ActionClickListener(model, this, 3))
    }


    override fun getItemCount(): Int {
        return keys?.size ?: 0
    }
}
