/*
 * Shows a list of document files as RecyclerView rows, one row per FileData entry in docList.
 * onCreateViewHolder inflates a row layout, and DocViewHolder looks up its views once.
 * onBindViewHolder then fills in the title, a date-and-size line, the selection checkbox and a
 * type icon chosen from the MIME type string. Clicks are not handled here directly: each bind
 * hands the current FileData and this adapter to separate listener objects for the checkbox and
 * the whole row, with 1 or 0 as a flag.
 */
package app.filelist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.transfer.callbacks.FileCallback
import app.click.ClickActionListener
import com.example.transferdatamodel.models.FileData
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * The adapter keeps docList by reference, so a caller can change the list in place and then notify
 * the adapter.
 */
class DocListAdapter(
    @JvmField val context: Context,
    val docList: ArrayList<FileData>,
    clickItemListener: FileCallback,
) :
    RecyclerView.Adapter<DocListAdapter.DocViewHolder>() {
    /**
     * Kept as a public property; the bind code gives its listeners the adapter itself rather than
     * this callback.
     */
    val clickListener = clickItemListener

    override fun onBindViewHolder(holder: DocViewHolder, position: Int) {
        var movie = docList[position]
        // File.lastModified returns 0 when the file is missing or cannot be read, so such rows
        // show the epoch day in the device time zone.
        var lastModifiedTime =
            File(movie.filePath).lastModified()
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTimeInMillis(lastModifiedTime)
        // A new formatter is built on each bind with the device locale; the pattern puts year,
        // then two-digit month, then two-digit day, separated by dashes.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        var formatedDate = simpleDateFormat.format(calendar.getTime())
        holder.titleView?.text = movie.fileName.toString()
        // Joins the date and the precomputed size text with a bar; a null totalSizeTxt appears as
        // the word null.
        holder.detailView?.text = "$formatedDate | ${movie.totalSizeTxt}"
        // A null flag counts as not selected, and setting the box on every bind clears any state
        // left on a recycled row.
        holder.checkBox?.isChecked = movie.isSingleSelection == true
        var type = "FIleMimeType ${movie.fileMimeType}"
        println(type)


        // Matching uses the exact MIME string and is case-sensitive. Anything not listed falls
        // through to the generic document icon, such as application/msword, the newer Word and
        // Excel types, text/xml or a null type.
        when (movie.fileMimeType) {
            "application/pdf" -> {
                holder.thumbnailView.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_pdf
                    )
                )
            }


            "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation" -> {
                holder.thumbnailView.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_ppt
                    )
                )
            }


            "text/plain" -> {
                holder.thumbnailView.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_txt
                    )
                )
            }


            "application/rtf" -> {
                holder.thumbnailView.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_rtf
                    )
                )
            }


            "application/vnd.ms-excel" -> {
                holder.thumbnailView.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_xls
                    )
                )
            }


            "application/xml" -> {
                holder.thumbnailView.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_xml
                    )
                )
            }

            else -> {
                holder.thumbnailView.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_doc_preview
                    )
                )
            }
        }
        // Both listeners are set again on every bind, so a recycled row reports the item it is
        // bound to now. The checkbox selects the document, the row opens it.
        holder.checkBox?.setOnClickListener(ClickActionListener(movie, this, 1))
        holder.rootLayout?.setOnClickListener(ActionClickListener(this, movie, 0))
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; parent is still passed
     * so the layout params from the row XML are applied.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_doc_list, parent, false)
        return DocViewHolder(view)
    }

    /**
     * Views are looked up once per holder and reused across binds. The nullable lookups tolerate a
     * missing id, but thumbnailView is non-null, so the row layout must contain iv_img_data or
     * creating the holder throws.
     */
    class DocViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView? = view.findViewById<TextView>(R.id.txt_category_title)
        val detailView: TextView? = view.findViewById<TextView>(R.id.txt_cateogry_detail)
        val checkBox: CheckBox? = view.findViewById<CheckBox>(R.id.cb_selection)
        val rootLayout: RelativeLayout? = view.findViewById<RelativeLayout>(R.id.rl_doc)
        val imagePreview = view.findViewById<ImageView>(R.id.img_arrow)
        val thumbnailView: ImageView = itemView.findViewById(R.id.iv_img_data)

    }

    /**
     * One row per entry; positions index straight into docList.
     */
    override fun getItemCount(): Int {
        return docList.size
    }
}
