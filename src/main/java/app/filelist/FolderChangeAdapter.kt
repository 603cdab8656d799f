/*
 * Lists picture folders from galleryMap so the user can switch to another folder, checking the row
 * whose name matches selectedFolderPath. Rows come from the map's key set in its iteration order:
 * each position picks the nth key and reads that folder's GalleryViewModel. foldersData supplies
 * the name, path, size and item count, and the first file supplies the thumbnail, which Glide
 * loads. The per-folder header checkbox stays hidden, while a tap on the image area goes to a
 * listener built with the folder model and this adapter.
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

class FolderChangeAdapter(
    val context: Context,
    val selectedFolderPath:String,
    val galleryMap: HashMap<String, GalleryViewModel>?,
    @JvmField val listener: FileCallback
) :
    RecyclerView.Adapter<FolderChangeAdapter.FolderChangeViewHolder>() {
    /**
     * Fixed at true, so every row hides its header checkbox.
     */
    private val hideSelectionArea = true
    /**
     * A live view of the map's keys, so adding or removing folders changes which folder each
     * position shows; a null map gives an empty list.
     */
    private var keys: Set<String>? = galleryMap?.keys

    override fun onBindViewHolder(holder: FolderChangeViewHolder, position: Int) {
        // elementAt walks the set from its start, so reaching position n steps over n keys.
        val imageFolderKey = keys?.elementAt(position)
        val imageModel = galleryMap?.get(imageFolderKey)
        var folderName =imageModel?.foldersData?.folderName
        // Compares the folder name with selectedFolderPath, case-sensitively; a null name never
        // matches, so its row stays unchecked. Both branches set the box, so a recycled row does
        // not keep an old check.
        if (folderName.equals(selectedFolderPath, ignoreCase = false))
        {
            holder.selectionCheckBox?.isChecked=true
        }else{
            holder.selectionCheckBox?.isChecked=false
        }
        holder.headerText?.text = imageModel?.foldersData?.folderName.toString()
        // A missing size counts as 0 before formatting, and the result is wrapped in parentheses.
        holder.sizeText?.text = "(" + FileUtils.formatFileSize(imageModel?.foldersData?.totalSize ?: 0) + ")"
        holder.folderPathText?.text = imageModel?.foldersData?.folderPath.toString()

        if (hideSelectionArea) {
            holder.headerCheckBox?.visibility = View.GONE
        } else {
            holder.headerCheckBox?.visibility = View.VISIBLE
        }
        // A TextView must be selected for a marquee ellipsize to scroll, if the row layout uses
        // one.
        holder.folderPathText?.isSelected = true
        // A missing count shows as the text null.
        holder.countText?.text = imageModel?.foldersData?.totalItems.toString()
        var type = "ImageModel adapter $imageFolderKey/${imageModel?.isSelection} "
        println(type)
        // The hidden checkbox still gets this folder's selection state and a fresh listener on
        // each bind, so a recycled view never refers to an earlier folder.
        holder.headerCheckBox?.isChecked = imageModel?.isSelection == true
        holder.headerCheckBox?.setOnClickListener(ItemSelectClickListener(imageModel, holder, imageFolderKey, this, 0))
        // A corner size of 0 gives square corners; the shape model is rebuilt from the view's
        // current one on each bind.
        holder.imageView?.let { imageView ->
            val shapeAppearanceModel = imageView.shapeAppearanceModel
                .toBuilder()
                .setAllCorners(
                    CornerFamily.ROUNDED,
                    0f
                )
                .build()
            imageView.shapeAppearanceModel = shapeAppearanceModel
            var imagePath = imageModel?.fileDataList?.get(0)?.filePath
            // The folder's first file serves as its thumbnail, decoded at 200 by 200 pixels
            // instead of the view's own size.
            Glide.with(context).load(imagePath).override(200, 200) // Resize image (optional)
                .into(imageView)
        }
        // A tap switches the album to this folder.
        holder.imageLayout?.setOnClickListener(ActionClickListener(imageModel, this, 1))
    }

    /**
     * RecyclerView adds the inflated row to parent itself, so it is not attached here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderChangeViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_images_change_folder, parent, false)
        return FolderChangeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return keys?.size ?: 0
    }

    /**
     * Only the first three lookups are declared nullable; the others keep platform types, and the
     * bind code still reaches them through safe calls.
     */
    class FolderChangeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val headerText: TextView? = view.findViewById<TextView>(R.id.txt_header)
        @JvmField val headerCheckBox: CheckBox? = view.findViewById<CheckBox>(R.id.cb_header)
        val folderPathText: TextView? = view.findViewById<TextView>(R.id.txt_folder_path)
        val imageView = view.findViewById<ShapeableImageView>(R.id.iv_img_data)
        val imageLayout = view.findViewById<RelativeLayout>(R.id.rl_image)
        val sizeText = view.findViewById<TextView>(R.id.txt_header_size)
        val countText = view.findViewById<TextView>(R.id.txt_file_count)
        val selectionCheckBox = view.findViewById<CheckBox>(R.id.cb_selection)
    }
}
