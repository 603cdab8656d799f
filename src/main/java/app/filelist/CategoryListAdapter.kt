/*
 * Shows transfer categories from a map keyed by string, one row per key, with the category name,
 * an item and size summary, and an icon. The keys are copied into an array once, and both the row
 * count and the position-to-category lookup come from that array. The icon is chosen by comparing
 * the category name with a fixed set of labels.
 */
package app.filelist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat.getDrawable
import androidx.recyclerview.widget.RecyclerView
import com.example.transferdatamodel.models.CategoryData
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R

class CategoryListAdapter(val context: Context,
                          val categoryMap: HashMap<String, CategoryData>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Built once at construction, so rows follow the HashMap's iteration order, which has no set
     * order. Keys added to the map later are not counted until this array is rebuilt.
     */
    var categoryKeysList: Array<String> = categoryMap.keys.toTypedArray()
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var holder = holder as CategoryViewHolder
        // If a key has since been removed from the map, category is null and every safe call below
        // yields null.
        var category = categoryMap.get(categoryKeysList[position])

        holder.txtTitle?.text = category?.categoryName
        // For example, totalItems 12 and totalSizeTxt "4.5 MB" give "12 items | 4.5 MB". A null
        // category shows "null items | null".
        holder.txtSize?.text = "${category?.totalItems} items | ${category?.totalSizeTxt}"
        // The comparison is exact and case-sensitive, and it uses categoryName, not the map key. A
        // name outside this list sets no drawable, so a recycled row keeps the icon it already
        // had.
        if (category?.categoryName == "Images") {
           holder?.ivCategory?.setImageDrawable(getDrawable(context, R.drawable.ic_images))
        } else if (category?.categoryName == "Videos") {
            holder?.ivCategory?.setImageDrawable(getDrawable(context, R.drawable.ic_videos))
        } else if (category?.categoryName == "Audio") {
            holder?.ivCategory?.setImageDrawable(getDrawable(context, R.drawable.ic_music))
        } else if (category?.categoryName == "Documents") {
            holder?.ivCategory?.setImageDrawable(getDrawable(context, R.drawable.ic_doc))
        } else if (category?.categoryName == "Calender") {
            holder?.ivCategory?.setImageDrawable(getDrawable(context, R.drawable.ic_calendar))
        } else if (category?.categoryName == "Call Logs") {
            holder?.ivCategory?.setImageDrawable(getDrawable(context, R.drawable.ic_call_logs))
        } else if (category?.categoryName == "Apps") {
            holder?.ivCategory?.setImageDrawable(getDrawable(context, R.drawable.ic_apps))
        } else if (category?.categoryName == "SMS") {
            holder?.ivCategory?.setImageDrawable(getDrawable(context, R.drawable.ic_sms))
        } else if (category?.categoryName == "Contacts") {
            holder?.ivCategory?.setImageDrawable(getDrawable(context, R.drawable.ic_contact))
        }else if (category?.categoryName == "Others") {
            holder?.ivCategory?.setImageDrawable(getDrawable(context, R.drawable.ic_other_files))
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_category_history_list, parent, false)
        return CategoryViewHolder(view)
    }

    override fun getItemCount(): Int {
        return categoryKeysList.size
    }

    /**
     * The views are looked up once per holder and reused on every bind, not searched again for
     * each row.
     */
    inner class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtTitle: TextView? = view.findViewById(R.id.txt_category_item)
        val txtSize: TextView? = view.findViewById(R.id.txt_category_size)
        val ivCategory: ImageView? = view.findViewById(R.id.iv_category)
    }

}
