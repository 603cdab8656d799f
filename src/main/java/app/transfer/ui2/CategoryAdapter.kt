/*
 * Lists transfer categories in a RecyclerView, one card per map entry, and draws each card for one
 * of three modes. Mode 0 shows a selection checkbox with per-category fetch states, while modes 1
 * and 2 show a progress bar with sent or received counts. The mode is read once from StorageHelper
 * when the adapter is built, and fetch states are read from MediaCollector flags on every bind.
 * Each bind rewires the card, checkbox and reload clicks to the ClickItemListener and updates a
 * list of selected categories. updateList replaces the contents and redraws every row.
 */
package app.transfer.ui2

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.datahelper.MediaCollector
import app.datahelper.StorageHelper
import app.transfer.callbacks.ClickItemListener
import com.example.transferdatamodel.models.CategoryData
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R

/**
 * Row order comes from the key array, and each key is looked up in the map at bind time.
 * getItemCount follows the key array, so both must be rebuilt together, as updateList does.
 */
class CategoryAdapter(
    @JvmField val context: Context,
    categoryDataMap: HashMap<String, CategoryData>,
    private val clickItemListener: ClickItemListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row keys in the iteration order of the map's key set. For a HashMap that is hash order, not
     * the order in which the categories were inserted.
     */
    @JvmField var categoryKeys: Array<String>
    /**
     * Drawables from R.array.category_icons, picked by row position rather than by category name.
     * Rows past the array's length get no bind at all.
     */
    private val categoryIcons: TypedArray
    /**
     * Categories seen as selected during binding. Only rows that have been bound are added or
     * removed here.
     */
    private var selectedCategories = ArrayList<CategoryData>()
    /**
     * Replaced in init by the constructor's map object itself, not a copy. The clear() in
     * updateList therefore also empties the caller's map.
     */
    var categoryDataMap = HashMap<String, CategoryData>()
    /**
     * 0 draws the selection layout, 1 the sending layout and 2 the receiving layout. Any other
     * value skips every mode branch, so only the icon, title, detail text, checkbox state and
     * click handlers are set.
     */
    var transferMode: Int = 0

    /**
     * The init block runs before the property initializers declared below it. They therefore see
     * the mode and keys set here.
     */
    init {

        // A null value leaves transferMode at 0. A non-null value is copied once, so later changes
        // in StorageHelper reach this adapter only if transferMode is assigned again.
        val progress = StorageHelper.progressLive.value
        if (progress != null) {
            transferMode = progress
        }

        // Assigned before the key array is built, so categoryKeys and the map start out describing
        // the same entries.
        this.categoryDataMap = categoryDataMap
        // toTypedArray takes a snapshot of the keys. Later edits to the map do not change this
        // array until it is rebuilt.
        categoryKeys = categoryDataMap.keys.toTypedArray()
        // The TypedArray is held for the adapter's lifetime, and getDrawable is called on it on
        // every bind.
        categoryIcons = context.resources.obtainTypedArray(R.array.category_icons)
    }

    // What the row listeners read: the mode, the listener and the keys by row.
    @JvmField var mode = transferMode
    /**
     * listener and clickListener both hold the same ClickItemListener passed to the constructor.
     */
    @JvmField val listener = clickItemListener
    @JvmField val clickListener = clickItemListener
    /**
     * These initializers run after the init block, so mode holds the mode read from StorageHelper
     * and items holds the first key array. mode keeps that value even if transferMode changes
     * later. items changes only when updateList reassigns it.
     */
    @JvmField var items = categoryKeys

    /**
     * Shows the given categories in their order: the map and the row keys are rebuilt from them.
     */
    fun updateList(list: List<CategoryData>) {
        // Clearing first means a category missing from the new list also disappears from the rows.
        categoryDataMap.clear()
        // Categories with a null name are dropped. Two with the same name keep only the later one,
        // so the row count can be smaller than list.size.
        for (category in list) category.categoryName?.let { categoryDataMap[it] = category }
        // The keys are rebuilt from the map, so rows follow the map's iteration order rather than
        // the list's order.
        categoryKeys = categoryDataMap.keys.toTypedArray()
        // Kept pointing at the same array as categoryKeys, so code reading items sees the new
        // rows.
        items = categoryKeys
        // A full refresh, because both the row count and the order can change.
        notifyDataSetChanged()
    }

    /**
     * Every row uses the same layout and holder type, so viewType is not used.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself. Passing parent
        // still lets the layout's parameters resolve against the list.
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_category_list, parent, false)
        return CategoryViewHolder(itemView)
    }

    @SuppressLint("SuspiciousIndentation", "SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns CategoryViewHolder.
        val categoryHolder = holder as CategoryViewHolder
        // This guard leaves the row untouched if the map and key array have drifted apart, for
        // example after the map was edited without rebuilding the keys.
        if (position < categoryDataMap.size && position < categoryKeys.size) {
            val key = categoryKeys[position]
            // A key that is no longer in the map yields null, and then nothing below runs for this
            // row.
            val categoryData = categoryDataMap[key]
            // The icon is picked by position. With five icons in the array, the row at position 5
            // fails this check and is not bound.
            if (categoryData != null && position < categoryIcons.length()) {
                categoryHolder.iconView.setImageDrawable(categoryIcons.getDrawable(position))
                Log.d("TAG", "onBindViewHolder: category icon111." + categoryIcons.getDrawable(position))
                categoryHolder.titleView.text = categoryData.categoryName
                // The selected count over the total count, e.g. selectedItems 3 and totalItems 10
                // give "3/10".
                val selectedItems = "${categoryData.selectedItems}/${categoryData.totalItems}"

                // Writes the fallback back into the model object, so any other code reading
                // totalSizeTxt afterwards sees "0 Bytes".
                if (categoryData.totalSizeTxt == null) {
                    categoryData.totalSizeTxt = "0 Bytes"
                }
                // Singular only when the total is exactly 1, e.g. "1/1 item, 4 MB". A total of 10
                // gives "3/10 items, 12 MB", and a total of 0 also takes the plural form.
                if (categoryData.totalItems.toInt() == 1) {
                    categoryHolder.detailView.text = "$selectedItems item, ${categoryData.totalSizeTxt}"
                } else {
                    categoryHolder.detailView.text = "$selectedItems items, ${categoryData.totalSizeTxt}"
                }
                // The text built just above always contains "/", so it is never empty here and the
                // view is made visible. The mode branches below may hide it again.
                if (categoryHolder.detailView.text.isEmpty()){
                    categoryHolder.detailView.visibility = View.GONE
                }else{
                    categoryHolder.detailView.visibility = View.VISIBLE
                }
                // Sets the box from the model only. User taps reach the model through
                // onItemChecked, not through this view.
                categoryHolder.checkBox.isChecked = categoryData.isSelection

                    // Selection mode. The checkbox is shown and the progress views are hidden
                    // before the per-category branches adjust the rest.
                    if (transferMode == 0) {
                        System.out.println("CategoryAdapter @@@@@ ")
                        categoryHolder.checkBox.visibility = View.VISIBLE
                        categoryHolder.progressLayout.visibility = View.GONE
                        categoryHolder.progressText.visibility = View.GONE
                        // These four categories hide the arrow here. Their branches in the when
                        // below never set the arrow, so it stays hidden for them.
                        if (categoryData.categoryName.contentEquals(context.getString(R.string.calendar))) {
                            categoryHolder.arrowIcon.visibility = View.GONE
                        }
                        if (categoryData.categoryName.contentEquals(context.getString(R.string.call_logs_title))) {
                            categoryHolder.arrowIcon.visibility = View.GONE
                        }
                        if (categoryData.categoryName.contentEquals(context.getString(R.string.sms))) {
                            categoryHolder.arrowIcon.visibility = View.GONE
                        }
                        if (categoryData.categoryName.contentEquals(context.getString(R.string.contacts))) {
                            categoryHolder.arrowIcon.visibility = View.GONE
                        }
                        when {
                            // The first name that matches wins. Images and videos do not read
                            // MediaCollector flags and depend only on the model's isLoading flag.
                            categoryData.categoryName.contentEquals(context.getString(R.string.images)) || categoryData.categoryName.contentEquals(
                                context.getString(R.string.videos)
                            ) -> {
                                // Default behavior for images and videos
                                categoryHolder.arrowIcon.visibility = View.VISIBLE
                                categoryHolder.reloadButton.visibility = View.GONE
                                categoryHolder.detailView.visibility = View.VISIBLE
                                // While loading, the spinner is shown. The checkbox was already
                                // made visible above, so it stays visible in both cases.
                                if (categoryData.isLoading) {
                                    categoryHolder.loadingProgressBar.visibility = View.VISIBLE
                                } else {
                                    categoryHolder.loadingProgressBar.visibility = View.GONE
                                    categoryHolder.checkBox.visibility = View.VISIBLE
                                }
                            }

                            // This branch and the similar ones below map two flags to three
                            // states. Neither fetching nor done shows reload, fetching but not
                            // done shows a spinner, and done always takes the last branch whatever
                            // fetching says.
                            categoryData.categoryName.contentEquals(context.getString(R.string.contacts)) -> {
                                if (!MediaCollector.contactsFetching && !MediaCollector.contactsDone) {
                                    // Show reload button, hide loadingProgressBar
                                    categoryHolder.reloadButton.visibility = View.VISIBLE
                                    // The detail text is hidden whenever reload or the spinner is
                                    // shown. It comes back only in the done branch.
                                    categoryHolder.detailView.visibility = View.GONE
                                    categoryHolder.loadingProgressBar.visibility = View.GONE
                                } else if (MediaCollector.contactsFetching && !MediaCollector.contactsDone) {
                                    // Show loadingProgressBar, hide reload button
                                    categoryHolder.reloadButton.visibility = View.GONE
                                    categoryHolder.detailView.visibility = View.GONE
                                    categoryHolder.loadingProgressBar.visibility = View.VISIBLE
                                } else {
                                    // Hide both reload button and loadingProgressBar
                                    categoryHolder.loadingProgressBar.visibility = View.GONE
                                    categoryHolder.reloadButton.visibility = View.GONE
                                    categoryHolder.checkBox.visibility = View.VISIBLE
                                    categoryHolder.detailView.visibility = View.VISIBLE
                                }
                            }

                            // Audio also hides the arrow while reload is shown and brings it back
                            // otherwise.
                            categoryData.categoryName.contentEquals(context.getString(R.string.audio)) -> {
                                if (!MediaCollector.audioFetching && !MediaCollector.audioDone) {
                                    // Show reload button, hide loadingProgressBar and arrowIcon
                                    categoryHolder.arrowIcon.visibility = View.GONE
                                    categoryHolder.reloadButton.visibility = View.VISIBLE
                                    categoryHolder.detailView.visibility = View.GONE
                                    categoryHolder.loadingProgressBar.visibility = View.GONE
                                } else if (MediaCollector.audioFetching && !MediaCollector.audioDone) {
                                    // Show loadingProgressBar and arrowIcon, hide reload button
                                    categoryHolder.arrowIcon.visibility = View.VISIBLE
                                    categoryHolder.reloadButton.visibility = View.GONE
                                    // Audio is the only category here that also hides the checkbox
                                    // while fetching. The others keep the checkbox made visible at
                                    // the top of this mode.
                                    categoryHolder.checkBox.visibility = View.GONE
                                    categoryHolder.detailView.visibility = View.GONE
                                    categoryHolder.loadingProgressBar.visibility = View.VISIBLE
                                } else {
                                    // Hide reload button and loadingProgressBar, show arrowIcon
                                    categoryHolder.arrowIcon.visibility = View.VISIBLE
                                    categoryHolder.loadingProgressBar.visibility = View.GONE
                                    categoryHolder.reloadButton.visibility = View.GONE
                                    categoryHolder.checkBox.visibility = View.VISIBLE
                                    categoryHolder.detailView.visibility = View.VISIBLE
                                }
                            }

                            // Same three states as audio, using the documents flags. The checkbox
                            // stays visible while fetching.
                            categoryData.categoryName.contentEquals(context.getString(R.string.documents)) -> {
                                if (!MediaCollector.documentsFetching && !MediaCollector.documentsDone) {
                                    // Show reload button, hide loadingProgressBar and arrowIcon
                                    categoryHolder.arrowIcon.visibility = View.GONE
                                    categoryHolder.reloadButton.visibility = View.VISIBLE
                                    categoryHolder.detailView.visibility = View.GONE
                                    categoryHolder.loadingProgressBar.visibility = View.GONE
                                } else if (MediaCollector.documentsFetching && !MediaCollector.documentsDone) {
                                    // Show loadingProgressBar and arrowIcon, hide reload button
                                    categoryHolder.arrowIcon.visibility = View.VISIBLE
                                    categoryHolder.reloadButton.visibility = View.GONE
                                    categoryHolder.detailView.visibility = View.GONE
                                    categoryHolder.loadingProgressBar.visibility = View.VISIBLE
                                } else {
                                    // Hide reload button and loadingProgressBar, show arrowIcon
                                    categoryHolder.arrowIcon.visibility = View.VISIBLE
                                    categoryHolder.loadingProgressBar.visibility = View.GONE
                                    categoryHolder.reloadButton.visibility = View.GONE
                                    categoryHolder.checkBox.visibility = View.VISIBLE
                                    categoryHolder.detailView.visibility = View.VISIBLE
                                }
                            }

                            // Same three states as documents, using the apps flags.
                            categoryData.categoryName.contentEquals(context.getString(R.string.apps)) -> {
                                if (!MediaCollector.appsFetching && !MediaCollector.appsDone) {
                                    // Show reload button, hide loadingProgressBar and arrowIcon
                                    categoryHolder.arrowIcon.visibility = View.GONE
                                    categoryHolder.reloadButton.visibility = View.VISIBLE
                                    categoryHolder.detailView.visibility = View.GONE
                                    categoryHolder.loadingProgressBar.visibility = View.GONE
                                } else if (MediaCollector.appsFetching && !MediaCollector.appsDone) {
                                    // Show loadingProgressBar and arrowIcon, hide reload button
                                    categoryHolder.arrowIcon.visibility = View.VISIBLE
                                    categoryHolder.reloadButton.visibility = View.GONE
                                    categoryHolder.detailView.visibility = View.GONE
                                    categoryHolder.loadingProgressBar.visibility = View.VISIBLE
                                } else {
                                    // Hide reload button and loadingProgressBar, show arrowIcon
                                    categoryHolder.arrowIcon.visibility = View.VISIBLE
                                    categoryHolder.loadingProgressBar.visibility = View.GONE
                                    categoryHolder.reloadButton.visibility = View.GONE
                                    categoryHolder.checkBox.visibility = View.VISIBLE
                                    categoryHolder.detailView.visibility = View.VISIBLE
                                }
                            }

                            // Same three states as contacts, using the sms flags. The arrow was
                            // already hidden above.
                            categoryData.categoryName.contentEquals(context.getString(R.string.sms)) -> {
                                if (!MediaCollector.smsFetching && !MediaCollector.smsDone) {
                                    // Show reload button, hide loadingProgressBar
                                    categoryHolder.reloadButton.visibility = View.VISIBLE
                                    categoryHolder.detailView.visibility = View.GONE
                                    categoryHolder.loadingProgressBar.visibility = View.GONE
                                } else if (MediaCollector.smsFetching && !MediaCollector.smsDone) {
                                    // Show loadingProgressBar, hide reload button
                                    categoryHolder.reloadButton.visibility = View.GONE
                                    categoryHolder.detailView.visibility = View.GONE
                                    categoryHolder.loadingProgressBar.visibility = View.VISIBLE
                                } else {
                                    // Hide both reload button and loadingProgressBar
                                    categoryHolder.loadingProgressBar.visibility = View.GONE
                                    categoryHolder.reloadButton.visibility = View.GONE
                                    categoryHolder.checkBox.visibility = View.VISIBLE
                                    categoryHolder.detailView.visibility = View.VISIBLE
                                }
                            }

                            // Same three states as contacts, using the calendar flags.
                            categoryData.categoryName.contentEquals(context.getString(R.string.calendar)) -> {
                                if (!MediaCollector.calendarFetching && !MediaCollector.calendarDone) {
                                    // Show reload button, hide loadingProgressBar
                                    categoryHolder.reloadButton.visibility = View.VISIBLE
                                    categoryHolder.detailView.visibility = View.GONE
                                    categoryHolder.loadingProgressBar.visibility = View.GONE
                                } else if (MediaCollector.calendarFetching && !MediaCollector.calendarDone) {
                                    // Show loadingProgressBar, hide reload button
                                    categoryHolder.reloadButton.visibility = View.GONE
                                    categoryHolder.detailView.visibility = View.GONE
                                    categoryHolder.loadingProgressBar.visibility = View.VISIBLE
                                } else {
                                    // Hide both reload button and loadingProgressBar
                                    categoryHolder.loadingProgressBar.visibility = View.GONE
                                    categoryHolder.reloadButton.visibility = View.GONE
                                    categoryHolder.checkBox.visibility = View.VISIBLE
                                    categoryHolder.detailView.visibility = View.VISIBLE
                                }
                            }

                            // Same three states as contacts, using the call log flags.
                            categoryData.categoryName.contentEquals(context.getString(R.string.call_logs_title)) -> {
                                if (!MediaCollector.callLogsFetching && !MediaCollector.callLogsDone) {
                                    // Show reload button, hide loadingProgressBar
                                    categoryHolder.reloadButton.visibility = View.VISIBLE
                                    categoryHolder.detailView.visibility = View.GONE
                                    categoryHolder.loadingProgressBar.visibility = View.GONE
                                } else if (MediaCollector.callLogsFetching && !MediaCollector.callLogsDone) {
                                    // Show loadingProgressBar, hide reload button
                                    categoryHolder.reloadButton.visibility = View.GONE
                                    categoryHolder.detailView.visibility = View.GONE
                                    categoryHolder.loadingProgressBar.visibility = View.VISIBLE
                                } else {
                                    // Hide both reload button and loadingProgressBar
                                    categoryHolder.loadingProgressBar.visibility = View.GONE
                                    categoryHolder.reloadButton.visibility = View.GONE
                                    categoryHolder.checkBox.visibility = View.VISIBLE
                                    categoryHolder.detailView.visibility = View.VISIBLE
                                }
                            }

                            // Same three states as documents, using the "other" flags.
                            categoryData.categoryName.contentEquals(context.getString(R.string.other)) -> {
                                if (!MediaCollector.otherFetching && !MediaCollector.otherDone) {
                                    // Show reload button, hide loadingProgressBar and arrowIcon
                                    categoryHolder.arrowIcon.visibility = View.GONE
                                    categoryHolder.reloadButton.visibility = View.VISIBLE
                                    categoryHolder.detailView.visibility = View.GONE
                                    categoryHolder.loadingProgressBar.visibility = View.GONE
                                } else if (MediaCollector.otherFetching && !MediaCollector.otherDone) {
                                    // Show loadingProgressBar and arrowIcon, hide reload button
                                    categoryHolder.arrowIcon.visibility = View.VISIBLE
                                    categoryHolder.reloadButton.visibility = View.GONE
                                    categoryHolder.detailView.visibility = View.GONE
                                    categoryHolder.loadingProgressBar.visibility = View.VISIBLE
                                } else {
                                    // Hide reload button and loadingProgressBar, show arrowIcon
                                    categoryHolder.arrowIcon.visibility = View.VISIBLE
                                    categoryHolder.loadingProgressBar.visibility = View.GONE
                                    categoryHolder.reloadButton.visibility = View.GONE
                                    categoryHolder.checkBox.visibility = View.VISIBLE
                                    categoryHolder.detailView.visibility = View.VISIBLE
                                }
                            }

                            // The hidden category reads hiddenLoading and otherLoading rather than
                            // a fetching/done pair. Neither flag set shows reload, only
                            // hiddenLoading shows the spinner, and otherLoading being set always
                            // leads to the last branch.
                            categoryData.categoryName.contentEquals(context.getString(R.string.hidden)) -> {
                                if (!MediaCollector.hiddenLoading && !MediaCollector.otherLoading) {
                                    // Show reload button, hide loadingProgressBar and arrowIcon
                                    categoryHolder.arrowIcon.visibility = View.GONE
                                    categoryHolder.reloadButton.visibility = View.VISIBLE
                                    categoryHolder.detailView.visibility = View.GONE
                                    categoryHolder.loadingProgressBar.visibility = View.GONE
                                } else if (MediaCollector.hiddenLoading && !MediaCollector.otherLoading) {
                                    // Show loadingProgressBar and arrowIcon, hide reload button
                                    categoryHolder.arrowIcon.visibility = View.VISIBLE
                                    categoryHolder.reloadButton.visibility = View.GONE
                                    categoryHolder.detailView.visibility = View.GONE
                                    categoryHolder.loadingProgressBar.visibility = View.VISIBLE
                                } else {
                                    // Hide reload button and loadingProgressBar, show arrowIcon
                                    categoryHolder.arrowIcon.visibility = View.VISIBLE
                                    categoryHolder.loadingProgressBar.visibility = View.GONE
                                    categoryHolder.reloadButton.visibility = View.GONE
                                    categoryHolder.checkBox.visibility = View.VISIBLE
                                    categoryHolder.detailView.visibility = View.VISIBLE
                                }
                            }
                        }

                        // The when above only changes visibility, so this rebuilds the same detail
                        // text as the first pass, e.g. "3/10 items, 12 MB".
                        val selectedSummary = "${categoryData.selectedItems}/${categoryData.totalItems}"

                        if (categoryData.totalItems.toInt() == 1){
                            categoryHolder.detailView.text = "$selectedSummary item, ${categoryData.totalSizeTxt}"
                        }else{
                            categoryHolder.detailView.text = "$selectedSummary items, ${categoryData.totalSizeTxt}"

                        }
                        // Sets the checkbox again after the visibility changes. The value is the
                        // same one set before the when.
                        categoryHolder.checkBox.isChecked = categoryData.isSelection
                    }
                    else if (transferMode == 1) {
                        // Sending mode. The selection controls and the reload button are hidden,
                        // and the progress layout is shown.
                        System.out.println("CategoryAdapter ${categoryData.currentProgress}")
                        // Items sent so far over the total, e.g. currentTransferredItems 4 and
                        // totalItems 10 give "4/10".
                        val currentTransferredItems = "${categoryData.currentTransferredItems}/${categoryData.totalItems}"
                        categoryHolder.checkBox.visibility = View.GONE
                        categoryHolder.loadingProgressBar.visibility = View.GONE
                        categoryHolder.progressLayout.visibility = View.VISIBLE
                        categoryHolder.progressText.visibility = View.VISIBLE
                        categoryHolder.reloadButton.visibility = View.GONE

                        // The same four categories hide the arrow. Every other category shows it
                        // only when it has a positive total size, so an empty category gets no
                        // arrow.
                        if (categoryData.categoryName.contentEquals(context.getString(R.string.calendar))) {
                            categoryHolder.arrowIcon.visibility = View.GONE
                        } else if (categoryData.categoryName.contentEquals(context.getString(R.string.call_logs_title))) {
                            categoryHolder.arrowIcon.visibility = View.GONE
                        } else if (categoryData.categoryName.contentEquals(context.getString(R.string.sms))) {
                            categoryHolder.arrowIcon.visibility = View.GONE
                        } else if (categoryData.categoryName.contentEquals(context.getString(R.string.contacts))) {
                            categoryHolder.arrowIcon.visibility = View.GONE
                        } else {
                            if (categoryData.totalSize > 0) {
                                categoryHolder.arrowIcon.visibility = View.VISIBLE
                            } else {
                                categoryHolder.arrowIcon.visibility = View.GONE
                            }
                        }

                        // The raw value goes to the bar. The label just below caps its text, so a
                        // value of 140 reads "100%".
                        categoryHolder.transferProgressBar.progress = categoryData.currentProgress
                        if (categoryData.currentProgress > 100) {
                            categoryHolder.progressText.text = "100%"
                        } else {
                            categoryHolder.progressText.text = "${categoryData.currentProgress}%"
                        }
                        // Writes the fallback back into the model. Here it is spelled "0 bytes",
                        // while the selection mode uses "0 Bytes".
                        if (categoryData.currentTransferredSizeTxt == null || categoryData.currentTransferredSizeTxt!!.isEmpty()) {
                            categoryData.currentTransferredSizeTxt = "0 bytes"
                        }

                        // The tick replaces the label and bar only at exactly 100. A value of 140
                        // still shows "100%" and the bar, not the tick.
                        if (categoryData.currentProgress == 100) {
                            categoryHolder.completeIcon.visibility = View.VISIBLE
                            // INVISIBLE rather than GONE keeps the label's and the bar's space, so
                            // the row layout does not shift when the tick appears.
                            categoryHolder.progressText.visibility = View.INVISIBLE
                            categoryHolder.transferProgressBar.visibility = View.INVISIBLE
                        } else {
                            categoryHolder.completeIcon.visibility = View.GONE
                            categoryHolder.progressText.visibility = View.VISIBLE
                            categoryHolder.transferProgressBar.visibility = View.VISIBLE
                        }

                        // The singular and plural branches build the same text, e.g. "4/10
                        // sending, 2 MB / 5 MB", or "10/10 sent, ..." once progress reaches 100.
                        if (categoryData.totalItems.toInt() == 1) {
                            if (categoryData.currentProgress == 100) {
                                categoryHolder.detailView.text = "$currentTransferredItems sent, ${categoryData.currentTransferredSizeTxt} / ${categoryData.totalSizeTxt}"
                            } else {
                                categoryHolder.detailView.text = "$currentTransferredItems sending, ${categoryData.currentTransferredSizeTxt} / ${categoryData.totalSizeTxt}"
                            }
                        } else {
                            if (categoryData.currentProgress == 100) {
                                categoryHolder.detailView.text = "$currentTransferredItems sent, ${categoryData.currentTransferredSizeTxt} / ${categoryData.totalSizeTxt}"
                            } else {
                                categoryHolder.detailView.text = "$currentTransferredItems sending, ${categoryData.currentTransferredSizeTxt} / ${categoryData.totalSizeTxt}"
                            }
                        }
                    }

                    else if (transferMode == 2) {
                        // Receiving mode. It draws the same as sending mode, with "received" and
                        // "receiving" in the detail text.
                        System.out.println("CategoryAdapter ${categoryData.currentProgress}")
                        // Items received so far over the total, built the same way as in sending
                        // mode.
                        val currentTransferredItems = "${categoryData.currentTransferredItems}/${categoryData.totalItems}"
                        categoryHolder.checkBox.visibility = View.GONE
                        categoryHolder.progressLayout.visibility = View.VISIBLE
                        categoryHolder.progressText.visibility = View.VISIBLE
                        categoryHolder.loadingProgressBar.visibility = View.GONE
                        categoryHolder.reloadButton.visibility = View.GONE

                        // Same arrow rule as sending mode: hidden for the four listed categories,
                        // otherwise shown only when the total size is positive.
                        if (categoryData.categoryName.contentEquals(context.getString(R.string.calendar))) {
                            categoryHolder.arrowIcon.visibility = View.GONE
                        } else if (categoryData.categoryName.contentEquals(context.getString(R.string.call_logs_title))) {
                            categoryHolder.arrowIcon.visibility = View.GONE
                        } else if (categoryData.categoryName.contentEquals(context.getString(R.string.sms))) {
                            categoryHolder.arrowIcon.visibility = View.GONE
                        } else if (categoryData.categoryName.contentEquals(context.getString(R.string.contacts))) {
                            categoryHolder.arrowIcon.visibility = View.GONE
                        } else {
                            if (categoryData.totalSize > 0) {
                                categoryHolder.arrowIcon.visibility = View.VISIBLE
                            } else {
                                categoryHolder.arrowIcon.visibility = View.GONE
                            }
                        }

                        // The raw value goes to the bar, and the label is capped at "100%" as in
                        // sending mode.
                        categoryHolder.transferProgressBar.progress = categoryData.currentProgress
                        if (categoryData.currentProgress > 100) {
                            categoryHolder.progressText.text = "100%"
                        } else {
                            categoryHolder.progressText.text = "${categoryData.currentProgress}%"
                        }
                        // The same write-back of "0 bytes" into the model as in sending mode.
                        if (categoryData.currentTransferredSizeTxt == null || categoryData.currentTransferredSizeTxt!!.isEmpty()) {
                            categoryData.currentTransferredSizeTxt = "0 bytes"
                        }

                        // The tick is shown only at exactly 100. INVISIBLE keeps the label's and
                        // bar's space in the layout.
                        if (categoryData.currentProgress == 100) {
                            categoryHolder.completeIcon.visibility = View.VISIBLE
                            categoryHolder.progressText.visibility = View.INVISIBLE
                            categoryHolder.transferProgressBar.visibility = View.INVISIBLE
                        } else {
                            categoryHolder.completeIcon.visibility = View.GONE
                            categoryHolder.progressText.visibility = View.VISIBLE
                            categoryHolder.transferProgressBar.visibility = View.VISIBLE
                        }

                        // Both branches again produce the same format, e.g. "4/10 receiving, 2 MB
                        // / 5 MB", or "10/10 received, ..." once progress reaches 100.
                        if (categoryData.totalItems.toInt() == 1) {
                            if (categoryData.currentProgress == 100) {
                                // Single item received
                                categoryHolder.detailView.text = "$currentTransferredItems received, ${categoryData.currentTransferredSizeTxt} / ${categoryData.totalSizeTxt}"
                            } else {
                                // Single item in progress
                                categoryHolder.detailView.text = "$currentTransferredItems receiving, ${categoryData.currentTransferredSizeTxt} / ${categoryData.totalSizeTxt}"
                            }
                        } else {
                            // The item count only picks which of two identical templates is used.
                            // Only currentProgress decides between received and receiving.
                            if (categoryData.currentProgress == 100) {
                                // Multiple items received
                                categoryHolder.detailView.text = "$currentTransferredItems received, ${categoryData.currentTransferredSizeTxt} / ${categoryData.totalSizeTxt}"
                            } else {
                                // Multiple items in progress
                                categoryHolder.detailView.text = "$currentTransferredItems receiving, ${categoryData.currentTransferredSizeTxt} / ${categoryData.totalSizeTxt}"
                            }
                        }
                    }


                // The handlers are replaced on every bind, so a recycled holder never keeps the
                // previous row's handler. Each one captures the model and position from this bind.
                categoryHolder.cardView.setOnClickListener {
                    clickItemListener.onItemClick(categoryData, position)
                }
                // Passes the holder as well as the model, so the callback can reach the views and,
                // through the holder's adapter property, the adapter.
                categoryHolder.checkBox.setOnClickListener {
                    clickItemListener.onItemChecked(categoryHolder, categoryData)
                }

                // Passes only the holder. The callback must find the row's category through the
                // holder, for example through bindingAdapterPosition or the adapter property.
                categoryHolder.reloadButton.setOnClickListener {
                    clickItemListener.onReloadClick(categoryHolder)
                }

                // Keeps the list in step with isSelection for this row. contains and remove rely
                // on CategoryData's equality, and the contains check stops a row bound twice from
                // being added twice.
                if (categoryData.isSelection && !selectedCategories.contains(categoryData)) {
                    selectedCategories.add(categoryData)
                } else if (!categoryData.isSelection && selectedCategories.contains(categoryData)) {
                    selectedCategories.remove(categoryData)
                }
            }
        }
    }

    /**
     * Counts keys rather than map entries. Rows whose key is missing from the map are still
     * counted, but bind nothing.
     */
    override fun getItemCount(): Int {
        return categoryKeys.size
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter and exposes it as adapter to
     * the listener callbacks.
     */
    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * A getter, so it returns the adapter that created this holder rather than a stored copy.
         */
        val adapter get() = this@CategoryAdapter
        val iconView: ImageView
        val titleView: TextView
        val detailView: TextView
        val checkBox: CheckBox
        val progressLayout: RelativeLayout
        /**
         * Shows transfer progress in modes 1 and 2. loadingProgressBar is the separate spinner
         * shown while a category is being fetched.
         */
        val transferProgressBar: ProgressBar
        val progressText: TextView
        val cardView: CardView
        val loadingProgressBar: ProgressBar
        val arrowIcon: ImageView
        /**
         * Shown only in selection mode, while a category is neither fetching nor done. Taps go to
         * onReloadClick.
         */
        val reloadButton: ImageView
        /**
         * Shown only when currentProgress is exactly 100 in modes 1 and 2.
         */
        val completeIcon: ImageView

        /**
         * Every view is looked up once per holder, so binding never searches the view tree. A
         * missing id fails here, when the row is created.
         */
        init {
            // The bg_category layout is looked up but not kept in any field.
            val layout: RelativeLayout = itemView.findViewById(R.id.bg_category)
            iconView = itemView.findViewById(R.id.iv_category)
            titleView = itemView.findViewById(R.id.txt_category_title)
            // Note the spelling of this id. It has to match item_category_list exactly.
            detailView = itemView.findViewById(R.id.txt_cateogry_detail)
            checkBox = itemView.findViewById(R.id.cb_selection)
            progressLayout = itemView.findViewById(R.id.rl_progress)
            transferProgressBar = itemView.findViewById(R.id.transfer_progress)
            progressText = itemView.findViewById(R.id.txt_progress)
            // The whole card is the click target for onItemClick. The checkbox and reload button
            // have their own handlers.
            cardView = itemView.findViewById(R.id.card_view)
            loadingProgressBar = itemView.findViewById(R.id.progressbar)
            arrowIcon = itemView.findViewById(R.id.img_arrow)
            reloadButton = itemView.findViewById(R.id.btn_reload)
            completeIcon = itemView.findViewById(R.id.iv_progress_complete)
        }
    }
}
