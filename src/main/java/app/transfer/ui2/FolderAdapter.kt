/*
 * Shows folder rows in a list whose layout depends on a mode read once from
 * StorageHelper.progressLive when the adapter is built. Mode 0 shows a selection checkbox with
 * selected/total counts, modes 1 and 2 show transfer progress with "sent" or "received" wording,
 * and mode 3 shows a summary with native ads between rows. For mode 3, init inserts empty
 * FoldersData placeholders into folderList itself, so the caller's list grows. getItemViewType and
 * onBindViewHolder use the same index rule, so ad rows land on those placeholders. Card and
 * checkbox clicks go to the FolderCallback with the row's position.
 */
package app.transfer.ui2

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.datahelper.StorageHelper
import app.engine.AdManager
import app.transfer.callbacks.FolderCallback
import com.bumptech.glide.Glide
import com.example.transferdatamodel.models.FoldersData
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import java.io.File

class FolderAdapter(@JvmField val context: Context, var folderList: ArrayList<FoldersData>,val clickItemListener :FolderCallback) : RecyclerView.Adapter<FolderAdapter.FolderViewHolder>() {
    /**
     * Nullable because it comes from a LiveData value; when it is null, no branch of the bind
     * switch runs and getItemViewType falls back to the position.
     */
    private var mode : Int?=0
    @JvmField val listener = clickItemListener

    private val normalViewType = 1

    init {
        // Read once here, so a later change to progressLive does not change how an existing
        // adapter lays out its rows.
        mode = StorageHelper.progressLive.value
        // In mode 3, empty placeholder rows are inserted where native ads are shown
        if (mode == 3) {
            // The bound is re-read after each insertion, so placeholders go at every matching index
            // of the grown list. With 15 folders, rows go in at 2 and 14, giving
            // 17 rows.
            var i = 0
            while (i < folderList.size) {
                // && binds tighter than ||, so this matches index 2 and every multiple of 7 above
                // 7 (14, 21, 28...). Index 7 itself never gets an ad.
                if (i == 2 || i % 7 == 0 && i > 7) {
                    // The folder that was at i moves to i + 1, which the next loop step visits, so
                    // no real folder is skipped.
                    folderList.add(i, FoldersData())
                }
                i++
            }
        }

    }


    /**
     * In mode 3 only two types exist, 0 for ad rows and 1 for folders. In every other mode the
     * type is the position itself, so RecyclerView pools holders only among rows at the same
     * index.
     */
    override fun getItemViewType(position: Int): Int {
        mode?.let {
            return when (it) {
                3 -> {
                    // 0 marks an ad row
                    if (position == 2 || position % 7 == 0 && position > 7) {
                        0
                    } else {
                        normalViewType
                    }
                }

                else -> {
                    position
                }
            }
        }
        // Reached only when mode is null.
        return position
    }

    inner class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleText: TextView = itemView.findViewById(R.id.txt_category_title)
        var detailText: TextView = itemView.findViewById(R.id.txt_cateogry_detail)
        var selectCheckBox: CheckBox = itemView.findViewById(R.id.cb_selection)
        var cardView: CardView = itemView.findViewById(R.id.card_view)
        var progressLayout: RelativeLayout = itemView.findViewById(R.id.rl_progress)
        var progressBar: ProgressBar = itemView.findViewById(R.id.transfer_progress)
        var progressText: TextView = itemView.findViewById(R.id.txt_progress)
        var arrowIcon: ImageView = itemView.findViewById(R.id.img_arrow)

        /**
         * Found in the shared item layout and used only by ad rows in mode 3.
         */
        var nativeAdsHolder = itemView.findViewById<LinearLayout>(R.id.nativeAdsholder)
        var nativeAdsBanner = itemView.findViewById<LinearLayout>(R.id.nativeAdsbanner)

        var completeIcon:ImageView = itemView.findViewById(R.id.iv_progress_complete)

        var  categoryIcon:ImageView = itemView.findViewById(R.id.iv_category)

    }

    /**
     * The id is just the index, so a folder keeps its id only while it stays at the same position.
     */
    override fun getItemId(position: Int): Long {
        return (position as Int).toLong()
    }


    /**
     * The thumbnail comes first for every mode: the first file's path is loaded through Glide when
     * the folder has files, otherwise the default folder icon is shown.
     */
    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        holder.titleText.setText( folderList[position].folderName)
          if( folderList!![position].fileDataList!!.isNotEmpty()) {
              Glide.with(context).load(File(folderList!![position].fileDataList?.get(0)?.filePath)).centerCrop()
                  .into(holder.categoryIcon)
          }
        else{
              // Any pending load is cleared so an image from an earlier bind does not stay.
              Glide.with(context).clear(holder.categoryIcon)
              holder.categoryIcon.setImageResource(R.drawable.ic_folder_data)

          }
        // This selects the row layout. The checkbox, the progress views and the complete icon are
        // shown or hidden here on every bind, because holders can be reused.
        when (mode) {
            0 -> {
                holder.selectCheckBox.visibility = View.VISIBLE
                holder.progressLayout.visibility = View.GONE
                holder.progressText.visibility = View.GONE
                // The box is ticked only when every item is selected and there is at least one
                // item. For example, 3/3 is ticked, 2/3 is not, and 0/0 is not.
                if (folderList[position].totalItems.toInt() > 0 && folderList[position].selectedItems.toInt() == folderList[position].totalItems.toInt()) {

                    holder.selectCheckBox.isChecked = true
                } else {
                    holder.selectCheckBox.isChecked = false
                }

                // The arrow is hidden only for a folder that has no items and no size.
                if (folderList[position].totalItems == 0L && folderList[position].totalSize == 0L) {
                    holder.arrowIcon.visibility = View.GONE

                } else {
                    holder.arrowIcon.visibility = View.VISIBLE
                }
                // Builds "selected/total". With 2 of 5 selected, the text reads "2/5 items ,"
                // followed by the size text, and a total of 1 uses the singular "item".
                val detailTxt = "${folderList[position].selectedItems.toString()}/" + folderList[position].totalItems.toString()

                if (folderList[position].totalItems.toInt() == 1) {
                    holder.detailText.setText("" + detailTxt + " item ," + folderList[position].totalSizeTxt)
                } else {
                    holder.detailText.setText("" + detailTxt + " items ," + folderList[position].totalSizeTxt)
                }
            }

            1 -> {
                holder.progressLayout.visibility = View.VISIBLE
                holder.progressText.visibility = View.VISIBLE
                holder.selectCheckBox.visibility = View.GONE
                if (folderList[position].totalItems == 0L && folderList[position].totalSize == 0L) {
                    holder.arrowIcon.visibility = View.GONE
                } else {
                    holder.arrowIcon.visibility = View.VISIBLE
                }
                // The bar gets the raw value, while the label below is capped. A progress of 120
                // sets the bar to 120 and the text to "100%".
                holder.progressBar.progress = folderList[position].currentProgress
                if(folderList[position].currentProgress > 100)
                {
                    holder.progressText.text = "100" + "%"

                }
                else{
                    holder.progressText.text = (folderList[position].currentProgress).toString() + "%"

                }

                // Built from the counts transferred so far, for example "3/10 sending, " followed
                // by the transferred size, " / " and the total size.
                val detailTxt = folderList[position].currentTransferredItems.toString()+ "/" +folderList[position].totalItems.toString()
                // Only exactly 100 swaps the bar and label for the complete icon. A value above
                // 100 keeps the bar visible with "100%".
                if (folderList[position].currentProgress==100){
                    holder.completeIcon.visibility = View.VISIBLE
                    holder.progressText.visibility = View.INVISIBLE
                    holder.progressBar.visibility = View.INVISIBLE
                } else{
                    holder.completeIcon.visibility = View.GONE
                    holder.progressText.visibility = View.VISIBLE
                    holder.progressBar.visibility = View.VISIBLE
                }
                // The singular and plural branches build the same words, and the in-progress text
                // differs only in spacing before the total size.
                if (folderList[position].totalItems.toInt() == 1) {
                    if (folderList[position].currentProgress == 100) {

                        holder.detailText.setText("" + detailTxt + " sent, "+ folderList[position].currentTransferredSizeTxt + " / " +folderList[position].totalSizeTxt
                        )
                    } else {
                        holder.detailText.setText("" + detailTxt + " sending, "+ folderList[position].currentTransferredSizeTxt + " / " +folderList[position].totalSizeTxt
                        )
                    }
                } else {
                    if (folderList[position].currentProgress == 100) {

                        holder.detailText.setText("" + detailTxt  + " sent, "+ folderList[position].currentTransferredSizeTxt + " / " +folderList[position].totalSizeTxt
                        )
                    } else {
                        holder.detailText.setText("" + detailTxt  + " sending, "+ folderList[position].currentTransferredSizeTxt + " /  " +folderList[position].totalSizeTxt
                        )
                    }
                }
            }

            // The same layout as mode 1, with "received" and "receiving" in place of "sent" and
            // "sending".
            2 -> {
                holder.progressLayout.visibility = View.VISIBLE
                holder.progressText.visibility = View.VISIBLE
                holder.selectCheckBox.visibility = View.GONE
                if (folderList[position].totalItems == 0L && folderList[position].totalSize == 0L) {
                    holder.arrowIcon.visibility = View.GONE
                } else {
                    holder.arrowIcon.visibility = View.VISIBLE
                }

                holder.progressBar.progress = folderList[position].currentProgress
                if(folderList[position].currentProgress > 100)
                {
                    holder.progressText.text = "100" + "%"
                }
                else{
                    holder.progressText.text = (folderList[position].currentProgress).toString() + "%"

                }

                val detailTxt =folderList[position].currentTransferredItems.toString()+ "/" +folderList[position].totalItems.toString()
                if (folderList[position].currentProgress==100){
                    holder.completeIcon.visibility = View.VISIBLE
                    holder.progressText.visibility = View.INVISIBLE
                    holder.progressBar.visibility = View.INVISIBLE
                } else{
                    holder.completeIcon.visibility = View.GONE
                    holder.progressText.visibility = View.VISIBLE
                    holder.progressBar.visibility = View.VISIBLE
                }
                if (folderList[position].totalItems.toInt() == 1) {
                    if (folderList[position].currentProgress == 100) {

                        holder.detailText.setText("" + detailTxt + " received,"+ folderList[position].currentTransferredSizeTxt + " / " +folderList[position].totalSizeTxt
                        )
                    } else {
                        holder.detailText.setText("" + detailTxt + " receiving,"+ folderList[position].currentTransferredSizeTxt + " / " +folderList[position].totalSizeTxt
                        )
                    }
                } else {
                    if (folderList[position].currentProgress == 100) {

                        holder.detailText.setText("" + detailTxt  + " received, "+ folderList[position].currentTransferredSizeTxt + " / " +folderList[position].totalSizeTxt
                        )
                    } else {
                        holder.detailText.setText("" + detailTxt  + " receiving,"+ folderList[position].currentTransferredSizeTxt + " /  " +folderList[position].totalSizeTxt
                        )
                    }
                }
            }

            3 -> {


                // The ad or folder choice is made from the position through the same rule used to
                // insert the placeholders.
                when (getItemViewType(position)) {
                    normalViewType -> {
                        holder.cardView.visibility = View.VISIBLE
                        holder.nativeAdsHolder.visibility = View.GONE
                        holder.selectCheckBox.visibility = View.GONE
                        holder.progressLayout.visibility = View.GONE
                        holder.progressText.visibility = View.GONE

                        if (folderList[position].totalItems == 0L && folderList[position].totalSize == 0L) {
                            holder.arrowIcon.visibility = View.GONE

                        } else {
                            holder.arrowIcon.visibility = View.VISIBLE
                        }

                        // Only the total count is shown here, not a selected/total pair. For
                        // example, 4 items gives "4 items ," followed by the size.
                        val detailTxt = folderList[position].totalItems.toString()

                        if (folderList[position].totalItems.toInt() == 1) {
                            holder.detailText.setText("" + detailTxt + " item ," + folderList[position].totalSizeTxt)
                        } else {
                            holder.detailText.setText("" + detailTxt + " items ," + folderList[position].totalSizeTxt)
                        }
                    }

                    else -> {
                        // Ad rows hide the folder card and fill the banner. removeAllViews drops
                        // any ad left from an earlier bind of this holder before a new one is
                        // added. context must be an Activity, or the cast throws.
                        holder.cardView.visibility = View.GONE
                        holder.nativeAdsHolder.visibility = View.VISIBLE
                        holder.nativeAdsBanner.removeAllViews()
                        holder.nativeAdsBanner.addView(
                            AdManager.getInstance()
                                .getNativeMedium(context as Activity, "Folder_adapter")
                        )
                    }



                }

            }
        }


        // The lambda captures the position from this bind, so the click reports the index and the
        // folder at that index as of the last bind.
        holder.cardView.setOnClickListener {
            clickItemListener!!.OnItemClickListener(folderList[position], position)
        }



        // A CheckBox toggles before its click listener runs, so isChecked is the new state. The
        // adapter does not change selectedItems itself, so the next bind resets the box from the
        // counts.
        holder.selectCheckBox.setOnClickListener {
            clickItemListener!!.onSlotChanged("", position, 0, holder.selectCheckBox.isChecked)
        }


    }

    /**
     * Every view type inflates the same layout. Ad rows differ only in which parts
     * onBindViewHolder hides.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_folder_list, parent, false)
        return FolderViewHolder(itemView)
    }

    /**
     * In mode 3, the count includes the inserted ad placeholders.
     */
    override fun getItemCount(): Int {
        return folderList.size
    }

}
