/*
 * Shows picture folders from galleryMap as grid tiles. Each tile has a thumbnail, the folder name,
 * a selected-of-total summary and a checkbox for choosing the whole folder. Positions map to the
 * map's keys in their iteration order, and each bind reads that key's GalleryViewModel. Tile
 * height is computed once at construction from the screen width, assuming two columns. Checkbox
 * clicks go to a listener built with the model, holder, key and this adapter, while a tile tap
 * calls onFileSkipped on singleItemListener.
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

class GalleryFolderAdapter(
    val context: Context,
    val galleryMap: HashMap<String, GalleryViewModel>?,
    @JvmField val singleItemListener: FileCallback
) :
    RecyclerView.Adapter<GalleryFolderAdapter.GalleryHeaderViewHolder>() {

    /**
     * Fixed at false, which leaves the header checkbox visible on every tile; true would hide it.
     */
    private val selectionMode = false
    /**
     * A live view of the map's keys: positions follow its iteration order, and a null map gives no
     * tiles.
     */
    private var keys: Set<String>? = galleryMap?.keys
    /**
     * The usable width is the screen width less two dp_10 and two dp_8 dimensions. If those
     * resolve to 30 and 24 px on a 1080 px screen, the result is 1080 - 60 - 48 = 972.
     */
    val screenWidth =
        context.getResources().getDisplayMetrics().widthPixels - context.resources.getDimensionPixelSize(
            R.dimen.dp_10
        ) * 2 - context.resources.getDimensionPixelSize(R.dimen.dp_8) * 2
    val columnCount = 2
    /**
     * Integer division drops any remainder, so 972 / 2 = 486 px. The value is computed at
     * construction, so a later change in screen width is not picked up.
     */
    val itemWidth = screenWidth / columnCount

    override fun onBindViewHolder(holder: GalleryHeaderViewHolder, position: Int) {
        val imageFolderKey = keys?.elementAt(position)
        val imageModel = galleryMap?.get(imageFolderKey)
        // Each tile is made as tall as one column's share of the usable width.
        holder.imageLayout?.layoutParams?.height = itemWidth
        holder.headerText?.text = imageModel?.foldersData?.folderName.toString()
        // Builds text such as 3/10 items, then the selected size, a slash and the total size.
        // Missing counts print as null, and missing sizes count as 0 before formatting.
        holder.folderPathText?.text =
            (imageModel?.foldersData?.singleSelectedItems.toString() + "/"
                    + imageModel?.foldersData?.totalItems + " items, "
                    + FileUtils.formatFileSize(imageModel?.foldersData?.singleSelectedSize ?: 0) +
                    "/ "
                    + FileUtils.formatFileSize(imageModel?.foldersData?.totalSize ?: 0L))
        if (selectionMode) {
            holder.headerCheckBox?.visibility = View.GONE
        } else {
            holder.headerCheckBox?.visibility = View.VISIBLE
        }
        // Selecting the TextView lets a marquee ellipsize scroll, if the layout sets one.
        holder.folderPathText?.isSelected = true
        var type = "ImageModel adapter $imageFolderKey/${imageModel?.isSelection} "
        println(type)
        // A null model or flag leaves the box unchecked, and setting it on every bind clears any
        // state left on a recycled tile.
        holder.headerCheckBox?.isChecked = imageModel?.isSelection == true
        // The checkbox selects or clears the whole folder, keyed by its path.
        holder.headerCheckBox?.setOnClickListener(FolderSelectClickListener(imageModel, holder, imageFolderKey, this, 0))
        // Rounds all corners with a 24 px radius, rebuilding the shape model from the view's
        // current one on each bind.
        holder.imageView?.let { imageView ->
            val shapeAppearanceModel = imageView.shapeAppearanceModel
                .toBuilder()
                .setAllCorners(
                    CornerFamily.ROUNDED,
                    24f
                )
                .build()
            imageView.shapeAppearanceModel = shapeAppearanceModel
            // The folder's first file is its thumbnail, decoded at 200 by 200 pixels rather than
            // the tile's size.
            var imagePath = imageModel?.fileDataList?.get(0)?.filePath
            Glide.with(context).load(imagePath).override(200, 200) // Resize image (optional)
                .into(imageView)
        }
        // A tap on the tile opens the folder's contents.
        holder.imageLayout?.setOnClickListener {
            // Passes the folder path and name plus the fixed category Images; if the model is
            // missing, both of the first two arguments are null.
            singleItemListener.onFileSkipped(
                imageModel?.foldersData?.folderPath,
                imageModel?.foldersData?.folderName,
                "Images"
            )
        }
    }

    /**
     * RecyclerView attaches the row itself; parent is passed only so the row XML's layout params
     * apply.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryHeaderViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_images_header, parent, false)
        return GalleryHeaderViewHolder(view)
    }

    override fun getItemCount(): Int {
        return keys?.size ?: 0
    }


    /**
     * Views are found once per holder and reused. Only the first four lookups are declared
     * nullable, and the bind code uses safe calls for the rest too.
     */
    class GalleryHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val headerText: TextView? = view.findViewById<TextView>(R.id.txt_header)
        @JvmField val headerCheckBox: CheckBox? = view.findViewById<CheckBox>(R.id.cb_header)
        val folderPathText: TextView? = view.findViewById<TextView>(R.id.txt_folder_path)
        val folderCountText: TextView? = view.findViewById<TextView>(R.id.txt_file_count)
        val imageView = view.findViewById<ShapeableImageView>(R.id.iv_img_data)
        val imageLayout = view.findViewById<RelativeLayout>(R.id.rl_image)

    }
}
