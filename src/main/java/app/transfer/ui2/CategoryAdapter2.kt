/*
 * Shows transfer categories as cards. Each card gets a title, a subtitle, a background and an icon
 * chosen by matching the category name against string resources, and an action button labeled by
 * the category's import flag. onCreateViewHolder inflates one layout for every row, and
 * onBindViewHolder fills it from categories[position]; the row count follows categories.size. A
 * tap on the whole row goes through ImportButtonClickListener to the import button. That button's
 * own listener is a FolderItemClickListener given the position, this adapter, the holder and the
 * category name. The list is read on each bind, so changes to it show only after the adapter is
 * notified.
 */
package app.transfer.ui2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat.getDrawable
import androidx.recyclerview.widget.RecyclerView
import com.example.transferdatamodel.models.CategoryData
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R

class CategoryAdapter2(
    @JvmField val context: Context, @JvmField var categoryTitle: String, @JvmField var categories: ArrayList<CategoryData>,
    var itemClick: ItemClickListener, @JvmField var showImport: Boolean
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the same listener object as itemClick, exposed as a field.
     */
    @JvmField val clickHandler = itemClick

    /**
     * Every row uses one layout, so viewType is ignored and every holder is a CategoryViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category_import_required, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates CategoryViewHolder.
        val viewHolder = holder as CategoryViewHolder

        if (categories.size > 0) {
            // categoryName must be non-null, since the !! below throws NullPointerException on
            // null. Names are compared to localized string resources, so a name that doesn't equal
            // the resource text in the current locale falls to the default branches.
            val category = categories[position].categoryName
            viewHolder.titleText.text = category
            // Contacts, call log, calendar and SMS get a fixed hint. Images, video, audio, apps,
            // documents and any unmatched name get an empty string, which the next step replaces.
            viewHolder.subText.text =
                if (category!! == context.getString(R.string.images)) "" else if (category == context.getString(
                        R.string.video
                    )
                ) "" else if (category == context.getString(
                        R.string.audio
                    )
                ) "" else if (category == context.getString(R.string.app)) "" else if (category == context.getString(
                        R.string.documents
                    )
                ) "" else if (category == context.getString(R.string.contacts)) "Tap on the Import button to sync\nyour contacts to the new phone." else if (category == context.getString(
                        R.string.call_log
                    )
                ) "Your call logs are ready to\nbe copied." else if (category == context.getString(R.string.calendar))
                    "Calendar copied. Import now to\nget your previous entries."
                else if (category == context.getString(
                        R.string.sms
                    )
                ) "Tap on the Import button to get\nSMS from your older device" else ""

            // Example: totalItems 12 and totalSizeTxt "3 MB" give "12 items | 3 MB".
            if (viewHolder.subText.text.isEmpty()) {
                viewHolder.subText.text =
                    categories[position].totalItems.toString() + " items" + " | " + categories[position].totalSizeTxt
            }
            // Each of the nine known names has its own background; any other name gets
            // bg_btn_other.
            viewHolder.container.background = getDrawable(
                context,if (category == context.getString(R.string.images)
                )R.drawable.bg_btn_image
                else if (category == context.getString(
                        R.string.video
                    )
                ) R.drawable.bg_btn_video else if (category == context.getString(
                        R.string.audio
                    )
                ) R.drawable.bg_btn_audio else if (category == context.getString(
                        R.string.app
                    )
                ) R.drawable.bg_btn_apps else if (category == context.getString(
                        R.string.documents
                    )
                ) R.drawable.bg_btn_doc else if (category == context.getString(R.string.contacts)) R.drawable.bg_btn_contacts else if (category == context.getString(
                        R.string.call_log
                    )
                ) R.drawable.bg_btn_call_logs else if (category == context.getString(R.string.calendar)) R.drawable.bg_btn_calendar else if (category == context.getString(
                        R.string.sms
                    )
                ) R.drawable.bg_btn_sms else  R.drawable.bg_btn_other
            )

            // Uses the same matching as the background, with ic_other_files for unmatched names.
            viewHolder.icon.background = getDrawable(
                context,
                if (category == context.getString(R.string.images)
                ) R.drawable.ic_image
                else if (category == context.getString(
                        R.string.video
                    )
                ) R.drawable.ic_video else if (category == context.getString(
                        R.string.audio
                    )
                ) R.drawable.ic_audios else if (category == context.getString(
                        R.string.app
                    )
                ) R.drawable.ic_apps else if (category == context.getString(
                        R.string.documents
                    )
                ) R.drawable.ic_doc else if (category == context.getString(R.string.contacts)) R.drawable.ic_contact else if (category == context.getString(
                        R.string.call_log
                    )
                ) R.drawable.ic_call_logs else if (category == context.getString(R.string.calendar)) R.drawable.ic_calendar else if (category == context.getString(
                        R.string.sms
                    )
                ) R.drawable.ic_sms else R.drawable.ic_other_files
            )
            // A true import flag labels the button with R.string.imports, and false labels it with
            // R.string.view.
            viewHolder.importButton.text = context.resources.getString(
                if (categories.get(position).import) R.string.imports else R.string.view
            )

            // A tap anywhere on the row is forwarded to the import button, so both run the import
            // button's listener.
            viewHolder.itemContainer .setOnClickListener(ImportButtonClickListener(viewHolder))
            // Position and name are captured at bind time, so the listener keeps them until the
            // row is bound again.
            viewHolder.importButton.setOnClickListener(
                FolderItemClickListener(
                    position, this, viewHolder, category
                )
            )
        }
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    interface ItemClickListener {
        fun onItemClick(categoryName: String?, position: Int)
        /** The same as onItemClick, under the name the import button's listener calls. */
        fun onFolderClick(categoryName: String?, position: Int) = onItemClick(categoryName, position)
    }

    /**
     * Looks up its child views once when created; binds reuse them for each recycled row.
     */
    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText: TextView = itemView.findViewById(R.id.txt_category)
        val subText: TextView = itemView.findViewById(R.id.txt_sub_category)
        val icon: ImageView = itemView.findViewById(R.id.iv_category)
        val container: RelativeLayout = itemView.findViewById(R.id.bg_category_import)
        @JvmField val importButton: TextView = itemView.findViewById(R.id.btn_import)
        val itemContainer: RelativeLayout = itemView.findViewById(R.id.rl_category_import)
    }
}
