/*
 * Each bind loads a 200 by 200 pixel thumbnail with Glide, shows the selection in a checkbox and
 * sets the preview listener. The mode, read from StorageHelper.progressLive when the adapter is
 * built, decides whether the path is moved under the Clone Phone folder and whether the checkbox
 * and tile listener are used.
 */
package app.transfer.ui2

import android.content.Context
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.click2.ItemClickListener
import app.datahelper.StorageHelper
import app.transfer.callbacks.FolderCallback
import com.bumptech.glide.Glide
import com.example.transferdatamodel.models.FileData
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import kotlin.jvm.internal.Ref
import java.io.File

/**
 * Images or videos of one folder as a grid of thumbnails. A tap on a tile toggles its selection
 * (mode 0 only), the corner opens the preview.
 */
class FileListAdapter2(
    @JvmField val context: Context,
    val fileList: MutableList<FileData>,
    @JvmField val listener: FolderCallback
) : RecyclerView.Adapter<FileListAdapter2.FileViewHolder>() {
    /**
     * Same object as listener, under a second name.
     */
    @JvmField val clickListener = listener
    /**
     * Read once; a later progressLive value has no effect until this field is reassigned and rows
     * are rebound. Null matches no mode, so there is no checkbox and no tile listener.
     */
    @JvmField var transferMode: Int? = StorageHelper.progressLive.value

    inner class FileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.img_file)
        @JvmField val checkBox: CheckBox = view.findViewById(R.id.checkbox_file)
        val tileView: View = view.findViewById(R.id.click_image)
        val previewView: View = view.findViewById(R.id.click_preview)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FileViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_single_images_section, parent, false))

    override fun getItemCount() = fileList.size

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        val fileData = fileList[position]
        var filePath = fileData.filePath
        // Receiving (2) and history (3): the file sits in the Clone Phone folder of this phone
        if (filePath != null && (transferMode == 2 || transferMode == 3)) {
            val root = Environment.getExternalStorageDirectory().absolutePath
            // With root /storage/emulated/0, the path /storage/emulated/0/DCIM/a.jpg becomes
            // /storage/emulated/0/Clone Phone/DCIM/a.jpg.
            filePath = root + File.separator + "Clone Phone" + filePath.removePrefix(root)
        }
        Glide.with(context).load(File(filePath ?: "")).override(200, 200).into(holder.imageView)
        holder.checkBox.isChecked = fileData.isSelection
        // The box only displays isSelection and takes no taps of its own.
        holder.checkBox.isClickable = false
        holder.checkBox.visibility = if (transferMode == 0) View.VISIBLE else View.GONE
        if (transferMode == 0) holder.tileView.setOnClickListener(ItemClickListener(holder, this, position, 2))
        val path = Ref.ObjectRef<String>()
        // Boxes the possibly rewritten path so the preview listener receives the same path the
        // thumbnail was loaded from.
        path.element = filePath
        holder.previewView.setOnClickListener(CategoryOpenListener(fileData, this, path, position))
    }
}
