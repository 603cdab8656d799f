/*
 * Handles clicks for several screens through one View.OnClickListener, with actionType picking the
 * action and target and argument cast to the types that action needs. The actions are: starting
 * chat board sharing, checking a document, expanding a history row, reporting a history date,
 * closing a bottom sheet and then finishing, showing file details, handling a category checkbox,
 * copying text and closing a dialog. Most of the code is the category checkbox, which reads the
 * fetching and done flags in MediaCollector. A click while a category is idle starts loading it, a
 * click during loading is ignored, and a click once it is done changes its selection. The calendar
 * and call-log categories are exported on the main thread as JSON files in
 * MediaCollector.switchFolder. Each is then wrapped as one file in one folder in a CategoryData
 * and passed through an Observable that runs on the io scheduler and delivers on the main thread.
 */
package app.click

import analytics.AnalyticsLogger
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.CallLog
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.datahelper.CategoryEmitter
import app.datahelper.CategoryClearTask
import app.datahelper.CategoryScanTask
import app.datahelper.MediaCollector
import app.filelist.DocListAdapter
import app.filelist.TransferHistoryAdapter
import app.permission.BottomSheetDismissClickListener
import app.transfer.callbacks.FinishCallback
import app.transfer.ui2.CategoryAdapter
import app.transfer.ui2.FileListAdapter
import app.compat.SwitchCallback
import com.evdadex.share.models.CallLogsModel
import com.example.transferdatamodel.models.CategoryData
import com.example.transferdatamodel.models.FileData
import com.example.transferdatamodel.models.FoldersData
import com.example.transferdatamodel.models.STATUS
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import com.evdadex.share.activity.ReceiverShareActivity
import com.evdadex.share.models.CalendarLogsModel
import com.evdadex.share.models.TransferFileData
import com.evdadex.share.util.FileUtils
import androidx.core.content.ContextCompat
import engine.app.exitapp.ExitAdsActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import helper.BundleFactory
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.ArrayList
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * Click listener shared by several screens. [actionType] selects the action; [target] and
 * [argument] hold the objects that action works on.
 */
class ClickActionListener(val target: Any, val argument: Any, val actionType: Int) : View.OnClickListener {
    /**
     * The casts in each branch are checked only at click time, so a listener built with the wrong
     * pair of objects for its actionType throws ClassCastException when clicked, not when it is
     * created.
     */
    override fun onClick(v: View) {
        when (actionType) {
            0 -> {
                val target = target as QueryActivity
                // Ref.IntRef is a mutable box, so the type read on the next line is the value held
                // when the click happens, not the value when the listener was built.
                val argument = argument as Ref.IntRef
                // The analytics event is logged before sharing starts and before the sheet is
                // dismissed.
                AnalyticsLogger.logEvent(target, "CHATBOARD_ANSWER_IOS")
                val type = argument.element
                target.startChatBoardSharing(type, "ChatBoard-staringtype-plateform_ios")
                // bottomSheet is nullable, so when it is null sharing still starts and only the
                // dismissal is skipped.
                target.bottomSheet?.dismiss()
            }
            1 -> {
                val target = target as FileData
                val argument = argument as DocListAdapter
                // The view must be a CheckBox. Its state is stored on the FileData before the
                // adapter's listener runs, so the listener sees the updated flag.
                target.isSingleSelection = (v as CheckBox).isChecked
                // The category is passed as the literal "Documents", whatever categoryName the
                // FileData holds.
                argument.clickListener.onItemChecked(v.isChecked, "Documents", target)
            }
            2 -> {
                val target = target as TransferHistoryAdapter.HistoryViewHolder
                val argument = argument as TransferHistoryAdapter
                // This toggles the list. A row that is visible is collapsed and shows the down
                // arrow, and any other state, including a null categoryList, takes the else branch
                // and shows the top arrow.
                if (target.categoryList?.visibility == View.VISIBLE) {
                    target.categoryList?.visibility = View.GONE
                    target.infoIcon?.setImageDrawable(ContextCompat.getDrawable(argument.context, R.drawable.ic_bottom_arrow))
                } else {
                    target.categoryList?.visibility = View.VISIBLE
                    target.infoIcon?.setImageDrawable(ContextCompat.getDrawable(argument.context, R.drawable.ic_top_arrow))
                }
                // Whichever way the row toggles, the remove button and total text are hidden.
                target.removeButton?.visibility = View.GONE
                target.totalText?.visibility = View.GONE
            }
            3 -> {
                val target = target as TransferHistoryAdapter
                val argument = argument as TransferFileData
                // Only the transfer date is forwarded, and the adapter's listener decides what to
                // do with it.
                target.listener.onDateClick(argument.transferDate)
            }
            4 -> {
                val target = target as BottomSheetDialog
                val argument = argument as FinishCallback
                // The sheet is dismissed before onFinish runs, so the callback runs with the sheet
                // already closing.
                target.dismiss()
                argument.onFinish()
            }
            5 -> {
                // Shows the name and path of the file in a bottom sheet
                val target = target as FileData
                val argument = argument as FileListAdapter
                // If either the name or the path is null, the click returns before a dialog is
                // created, so nothing is shown.
                val mName = target.fileName ?: return
                val mPath = target.filePath ?: return
                val context = argument.context
                val dialog = BottomSheetDialog(context, R.style.BottomSheetDialogNew)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dialog_choose_file_moreinfo)
                dialog.setCancelable(true)
                // The views are looked up after setContentView and show. Each lookup can return
                // null, so each one is null-checked or set with a safe call.
                dialog.show()
                val fileName = dialog.findViewById<TextView>(R.id.txt_FileName)
                val filePath = dialog.findViewById<TextView>(R.id.txt_FilePath)
                val imgDown = dialog.findViewById<ImageView>(R.id.img_down)
                if (null != imgDown) {
                    // The down arrow closes this same dialog through
                    // BottomSheetDismissClickListener.
                    imgDown.setOnClickListener(BottomSheetDismissClickListener(dialog, 1))
                }
                // The leading spaces are part of the displayed text and pad it inside the label.
                fileName?.text = "  $mName"
                filePath?.text = " $mPath"
            }
            6 -> {
                // Category checkbox: starts loading the category on first use, toggles its selection once loaded
                val target = target as CategoryAdapter.CategoryViewHolder
                val argument = argument as CategoryData
                // categoryName may be null or match no branch, and then the when below does
                // nothing and the click has no effect.
                val mCategory: String? = argument.categoryName
                when {
                    // Images and videos share one branch, and unlike the other categories they
                    // never start a fetch from here. The click only toggles selection or is
                    // blocked.
                    BundleFactory.matches(target.adapter.context, R.string.images, mCategory) || BundleFactory.matches(target.adapter.context, R.string.videos, mCategory) -> {
                        // While either fetch runs, the checkbox is forced back to checked, a toast
                        // is shown and the click returns without changing the CategoryData
                        // selection.
                        if (MediaCollector.imagesFetching || MediaCollector.videosFetching) {
                            (v as CheckBox).isChecked = true
                            Toast.makeText(target.adapter.context, "Please wait while fetching images and videos data..", Toast.LENGTH_LONG).show()
                            return
                        }
                        val mCheckBox = v as CheckBox
                        argument.isSelection = mCheckBox.isChecked
                        // The adapter's listener receives the key at this holder's position, two
                        // zeros and the new checked state. argument.isSelection is updated first
                        // so the data matches the checkbox.
                        target.adapter.clickListener.onCategoryToggled(target.adapter.categoryKeys.get(target.position), 0, 0, mCheckBox.isChecked)
                    }
                    BundleFactory.matches(target.adapter.context, R.string.audio, mCategory) -> {
                        val mCheckBoxAudio = v as CheckBox
                        // `or` evaluates both flags with no short circuit. Neither flag set starts
                        // a fetch. Fetching but not done returns without changes. Done toggles the
                        // selection. For example, fetching=false and done=false reaches the else
                        // branch.
                        if (MediaCollector.audioFetching or MediaCollector.audioDone) {
                            if (MediaCollector.audioDone) {
                                // Tasks Done
                                target.loadingProgressBar?.visibility = View.GONE
                                target.reloadButton?.visibility = View.GONE
                                mCheckBoxAudio.visibility = View.VISIBLE
                                argument.isSelection = mCheckBoxAudio.isChecked
                                target.adapter.clickListener.onCategoryToggled(target.adapter.categoryKeys.get(target.position), 0, 0, mCheckBoxAudio.isChecked)
                            }
                            return
                        } else {
                            // In the loading state the progress bar shows and the checkbox is
                            // hidden, so the row cannot be clicked again through the checkbox
                            // while the fetch is running.
                            target.loadingProgressBar?.visibility = View.VISIBLE
                            target.reloadButton?.visibility = View.GONE
                            mCheckBoxAudio.visibility = View.GONE
                            // The fetch itself and its flag updates are left to
                            // MediaCollector.fetchAudio.
                            MediaCollector.fetchAudio(target.adapter.context)
                        }
                    }
                    BundleFactory.matches(target.adapter.context, R.string.apps, mCategory) -> {
                        val mCheckBoxApps = v as CheckBox
                        // This branch follows the same three-state rule as audio, but here the
                        // fetch is started inline.
                        if (MediaCollector.appsFetching or MediaCollector.appsDone) {
                            if (MediaCollector.appsDone) {
                                target.loadingProgressBar?.visibility = View.GONE
                                target.reloadButton?.visibility = View.GONE
                                mCheckBoxApps.visibility = View.VISIBLE
                                argument.isSelection = mCheckBoxApps.isChecked
                                target.adapter.clickListener.onCategoryToggled(target.adapter.categoryKeys.get(target.position), 0, 0, mCheckBoxApps.isChecked)
                            }
                            return
                        } else {
                            target.loadingProgressBar?.visibility = View.VISIBLE
                            target.reloadButton?.visibility = View.GONE
                            mCheckBoxApps.visibility = View.GONE
                            val context: Context = target.adapter.context
                            if (MediaCollector.appsFetching) return
                            // The flag is set before the scan is subscribed, so a second click
                            // arriving during the scan falls into the fetching branch above and
                            // returns.
                            MediaCollector.appsFetching = true
                            // A new CategoryData is built for the scan, and the adapter's argument
                            // object is left untouched.
                            val categoryData = CategoryData()
                            categoryData.categoryName = context.getString(R.string.apps)
                            categoryData.sharingStatus = STATUS.Send
                            // Scan in the background, deliver the result on the main thread
                            val source = Completable.fromAction(CategoryScanTask(context, categoryData, 1)).subscribeOn(Schedulers.io())
                            val observed = source.observeOn(AndroidSchedulers.mainThread())
                            observed.doOnError(SwitchCallback.VARIANT_28).subscribe(CategoryClearTask(categoryData, 1))
                        }
                    }
                    BundleFactory.matches(target.adapter.context, R.string.documents, mCategory) -> {
                        val mCheckBoxDocuments = v as CheckBox
                        // Documents follow the same idle, fetching and done rule, with loading
                        // delegated to MediaCollector.fetchDocuments.
                        if (MediaCollector.documentsFetching or MediaCollector.documentsDone) {
                            if (MediaCollector.documentsDone) {
                                target.loadingProgressBar?.visibility = View.GONE
                                mCheckBoxDocuments.visibility = View.VISIBLE
                                target.reloadButton?.visibility = View.GONE
                                argument.isSelection = mCheckBoxDocuments.isChecked
                                target.adapter.clickListener.onCategoryToggled(target.adapter.categoryKeys.get(target.position), 0, 0, mCheckBoxDocuments.isChecked)
                            }
                            return
                        } else {
                            target.loadingProgressBar?.visibility = View.VISIBLE
                            mCheckBoxDocuments.visibility = View.GONE
                            target.reloadButton?.visibility = View.GONE
                            MediaCollector.fetchDocuments(target.adapter.context)
                        }
                    }
                    BundleFactory.matches(target.adapter.context, R.string.sms, mCategory) -> {
                        val mCheckBoxSms = v as CheckBox
                        // SMS follows the same three-state rule, with loading delegated to
                        // MediaCollector.fetchSms.
                        if (MediaCollector.smsFetching or MediaCollector.smsDone) {
                            if (MediaCollector.smsDone) {
                                target.loadingProgressBar?.visibility = View.GONE
                                mCheckBoxSms.visibility = View.VISIBLE
                                target.reloadButton?.visibility = View.GONE
                                argument.isSelection = mCheckBoxSms.isChecked
                                target.adapter.clickListener.onCategoryToggled(target.adapter.categoryKeys.get(target.position), 0, 0, mCheckBoxSms.isChecked)
                            }
                            return
                        } else {
                            target.loadingProgressBar?.visibility = View.VISIBLE
                            mCheckBoxSms.visibility = View.GONE
                            target.reloadButton?.visibility = View.GONE
                            MediaCollector.fetchSms(target.adapter.context)
                        }
                    }
                    BundleFactory.matches(target.adapter.context, R.string.contacts, mCategory) -> {
                        val mCheckBoxContact = v as CheckBox
                        // Contacts are scanned inline like apps, with the same
                        // flag-before-subscribe ordering and their own scan and clear task
                        // arguments.
                        if (MediaCollector.contactsFetching or MediaCollector.contactsDone) {
                            if (MediaCollector.contactsDone) {
                                target.loadingProgressBar?.visibility = View.GONE
                                mCheckBoxContact.visibility = View.VISIBLE
                                target.reloadButton?.visibility = View.GONE
                                argument.isSelection = mCheckBoxContact.isChecked
                                target.adapter.clickListener.onCategoryToggled(target.adapter.categoryKeys.get(target.position), 0, 0, mCheckBoxContact.isChecked)
                            }
                            return
                        } else {
                            target.loadingProgressBar?.visibility = View.VISIBLE
                            mCheckBoxContact.visibility = View.GONE
                            target.reloadButton?.visibility = View.GONE
                            val context: Context = target.adapter.context
                            if (MediaCollector.contactsFetching) return
                            // Setting contactsFetching before subscribing keeps repeated clicks
                            // from starting a second scan.
                            MediaCollector.contactsFetching = true
                            val categoryData = CategoryData()
                            categoryData.categoryName = context.getString(R.string.contacts)
                            categoryData.sharingStatus = STATUS.Send
                            // Scan in the background, deliver the result on the main thread
                            val source = Completable.fromAction(CategoryScanTask(context, categoryData, 0)).subscribeOn(Schedulers.io())
                            val observed = source.observeOn(AndroidSchedulers.mainThread())
                            observed.doOnError(SwitchCallback.VARIANT_27).subscribe(CategoryClearTask(categoryData, 0))
                        }
                    }
                    BundleFactory.matches(target.adapter.context, R.string.calendar, mCategory) -> {
                        val mCheckBoxCalendar = v as CheckBox
                        // The calendar export runs on the main thread inside this click. Only the
                        // final emission of the CategoryData is moved to the io scheduler.
                        if (MediaCollector.calendarFetching or MediaCollector.calendarDone) {
                            if (MediaCollector.calendarDone) {
                                target.loadingProgressBar?.visibility = View.GONE
                                mCheckBoxCalendar.visibility = View.VISIBLE
                                target.reloadButton?.visibility = View.GONE
                                argument.isSelection = mCheckBoxCalendar.isChecked
                                target.adapter.clickListener.onCategoryToggled(target.adapter.categoryKeys.get(target.position), 0, 0, mCheckBoxCalendar.isChecked)
                            }
                            return
                        } else {
                            target.loadingProgressBar?.visibility = View.VISIBLE
                            mCheckBoxCalendar.visibility = View.GONE
                            target.reloadButton?.visibility = View.GONE
                            val context: Context = target.adapter.context
                            if (MediaCollector.calendarFetching) return
                            // The fetching flag is raised before the export. The IOException
                            // handler below clears it again so a later click can retry.
                            MediaCollector.calendarFetching = true
                            val categoryData = CategoryData()
                            val calendarFileData = FileData()
                            val calendarList: MutableList<CalendarLogsModel> = ArrayList()
                            // Calendar events are exported to a JSON file that is shared as a single item
                            var calendarJson: File? = null
                            try {
                                // If the folder exists, every file whose path contains "Calendar"
                                // is deleted first, so only the new export is left. If it does not
                                // exist, it is created.
                                if (!MediaCollector.switchFolder.isDirectory) {
                                    MediaCollector.switchFolder.mkdirs()
                                } else {
                                    val tempFiles: Array<File> = MediaCollector.switchFolder.listFiles()
                                    for (tempFile in tempFiles) {
                                        if (tempFile.path.contains("Calendar")) {
                                            tempFile.delete()
                                        }
                                    }
                                }
                                // The name is "Calendar" followed by the current millisecond time,
                                // so each export gets a new file.
                                calendarJson = File(
                                    MediaCollector.switchFolder.toString() + File.separator + "Calendar" + System.currentTimeMillis() + ".json"
                                )
                                if (!calendarJson.isFile) {
                                    calendarJson.createNewFile()
                                }
                                // The writer is wrapped in use, so it is closed even when the
                                // query or the parsing throws.
                                val bwCalendar = BufferedWriter(FileWriter(calendarJson))
                                bwCalendar.use {
                                // The projection fixes the column order used by getString below: 0
                                // calendar_id, 1 title, 2 description, 3 dtstart, 5 eventLocation,
                                // 7 rrule and 8 duration. Columns 4 (dtend) and 6 (allDay) are
                                // queried but not copied.
                                val cursor: Cursor = context.contentResolver.query(
                                    Uri.parse("content://com.android.calendar/events"),
                                    arrayOf("calendar_id", "title", "description", "dtstart", "dtend", "eventLocation", "allDay", "rrule", "duration"),
                                    null, null, null
                                )!!
                                cursor.use {
                                cursor.moveToFirst()
                                val count = cursor.count
                                val rows = arrayOfNulls<String>(count)
                                // The loop runs exactly count times and advances with moveToNext
                                // after each row, so each event row becomes one CalendarLogsModel.
                                if (cursor.count > 0 && cursor.moveToFirst()) {
                                    for (i in 0 until count) {
                                        val model = CalendarLogsModel()
                                        model.calendarId = cursor.getString(0)
                                        model.title = cursor.getString(1)
                                        model.description = cursor.getString(2)
                                        // dtstart must be a numeric string. toLong throws
                                        // NumberFormatException, which is not an IOException, so
                                        // the catch below does not handle it.
                                        model.dtstart = cursor.getString(3).toLong()
                                        model.eventLocation = cursor.getString(5)
                                        model.rule = cursor.getString(7)
                                        model.duration = cursor.getString(8)
                                        calendarList.add(model)
                                        cursor.moveToNext()
                                    }
                                }
                                }
                                // With no events nothing is written, so the file stays empty and
                                // its length, and with it every total below, is 0.
                                if (calendarList.size > 0) {
                                    bwCalendar.write(Gson().toJson(calendarList))
                                }
                                // The writer is closed here, before the file length is read
                                // below, so buffered output is on disk when the size is taken.
                                }
                            } catch (e: IOException) {
                                // On an IOException the checkbox is shown again and
                                // calendarFetching is cleared before returning, so the next click
                                // starts a new export.
                                e.printStackTrace()
                                calendarJson = null
                                target.loadingProgressBar?.visibility = View.GONE
                                mCheckBoxCalendar.visibility = View.VISIBLE
                                MediaCollector.calendarFetching = false
                                return
                            }
                            // Every path that reaches this line has assigned calendarJson, because
                            // the catch returns after setting it to null.
                            val calendarFile = calendarJson!!
                            // The length is read after the writer closed, so it covers everything
                            // written. For example, a 2048-byte JSON file gives totalSize 2048 on
                            // the file, folder and category.
                            calendarFileData.totalSize = calendarFile.length()
                            calendarFileData.totalSizeTxt = FileUtils.formatFileSize(calendarFileData.totalSize)
                            calendarFileData.filePath = calendarFile.path
                            calendarFileData.fileName = calendarFile.name
                            // The whole export counts as one item however many events it holds.
                            // For example, 25 events still give totalItems 1 and selectedItems 1.
                            calendarFileData.totalItems = 1
                            calendarFileData.selectedItems = 1
                            calendarFileData.isSelection = true
                            calendarFileData.categoryName = context.getString(R.string.calendar)
                            val fileDataList = ArrayList<FileData>()
                            fileDataList.add(calendarFileData)
                            // The folder wraps the single file and copies its size, so the folder
                            // totals equal the file totals.
                            val folderData = FoldersData()
                            folderData.folderName = context.getString(R.string.calendar)
                            folderData.selectedSize = calendarFileData.totalSize
                            folderData.totalSize = calendarFileData.totalSize
                            folderData.totalSizeTxt = calendarFileData.totalSizeTxt
                            folderData.fileDataList = fileDataList
                            folderData.totalItems = fileDataList.size.toLong()
                            folderData.selectedItems = fileDataList.size.toLong()
                            folderData.isSelection = true
                            val calendarFolders: MutableList<FoldersData> = ArrayList()
                            calendarFolders.add(folderData)
                            // The category holds just this one folder, and its totals and item
                            // counts come from the single file.
                            categoryData.folderList = ArrayList()
                            categoryData.folderList?.addAll(calendarFolders)
                            categoryData.totalSize = calendarFileData.totalSize
                            categoryData.totalSizeTxt = calendarFileData.totalSizeTxt
                            categoryData.totalItems = fileDataList.size.toLong()
                            categoryData.selectedItems = fileDataList.size.toLong()
                            categoryData.isSelection = true
                            categoryData.import = true
                            categoryData.categoryName = context.getString(R.string.calendar)
                            categoryData.sharingStatus = STATUS.Send
                            // The calendar category is marked as loading before it is emitted. The
                            // call-log branch does not set this flag.
                            categoryData.isLoading = true
                            // CategoryEmitter emits the prepared category on the io scheduler, and
                            // MediaCollector.CalendarObserver receives it on the main thread.
                            Observable.create(CategoryEmitter(categoryData, 4)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(MediaCollector.CalendarObserver())
                        }
                    }
                    BundleFactory.matches(target.adapter.context, R.string.call_logs_title, mCategory) -> {
                        val mCheckBoxCallLogs = v as CheckBox
                        // Call logs follow the same three-state rule, with the export done inline
                        // on the main thread.
                        if (MediaCollector.callLogsFetching or MediaCollector.callLogsDone) {
                            if (MediaCollector.callLogsDone) {
                                // Tasks Done
                                target.loadingProgressBar?.visibility = View.GONE
                                mCheckBoxCallLogs.visibility = View.VISIBLE
                                target.reloadButton?.visibility = View.GONE
                                argument.isSelection = mCheckBoxCallLogs.isChecked
                                target.adapter.clickListener.onCategoryToggled(target.adapter.categoryKeys.get(target.position), 0, 0, mCheckBoxCallLogs.isChecked)
                            }
                            return
                        } else {
                            target.loadingProgressBar?.visibility = View.VISIBLE
                            mCheckBoxCallLogs.visibility = View.GONE
                            target.reloadButton?.visibility = View.GONE
                            val context = target.adapter.context
                            if (MediaCollector.callLogsFetching) return
                            // callLogsFetching is set before the export, and this branch never
                            // clears it again.
                            MediaCollector.callLogsFetching = true
                            val categoryData = CategoryData()
                            categoryData.categoryName = context.getString(R.string.call_logs_title)
                            categoryData.sharingStatus = STATUS.Send
                            val hiddenFileData = FileData()
                            // mkdirs does nothing when the folder already exists. Files whose path
                            // contains "CallLogs_" are then deleted, so older exports do not build
                            // up.
                            MediaCollector.switchFolder.mkdirs()
                            val tempFiles: Array<File> = MediaCollector.switchFolder.listFiles()
                            for (tempFile in tempFiles) {
                                if (tempFile.path.contains("CallLogs_")) {
                                    tempFile.delete()
                                }
                            }
                            val callLogsList: MutableList<CallLogsModel> = ArrayList()
                            val callLogJson: File = File(
                                MediaCollector.switchFolder.toString() + File.separator + "CallLogs_" + System.currentTimeMillis() + ".json"
                            )
                            // The name carries the current millisecond time, so a file with this
                            // name existing already is rare. If one does, it is deleted so the
                            // export starts from an empty file.
                            if (callLogJson.exists()) {
                                callLogJson.delete()
                            }
                            val fwCallLogs = FileWriter(callLogJson)
                            val bwCallLogs = BufferedWriter(fwCallLogs)
                            callLogsList.clear()
                            val mCreprovider: ContentResolver = context.contentResolver
                            // A null projection returns every column, so the needed columns are
                            // found by name. getColumnIndex returns -1 for a column that is
                            // missing.
                            val cursor: Cursor? = mCreprovider.query(CallLog.Calls.CONTENT_URI, null, null, null, null)
                            val number: Int = cursor!!.getColumnIndex(CallLog.Calls.NUMBER)
                            val type: Int = cursor.getColumnIndex(CallLog.Calls.TYPE)
                            val date: Int = cursor.getColumnIndex(CallLog.Calls.DATE)
                            val dur: Int = cursor.getColumnIndex(CallLog.Calls.DURATION)
                            // Each row must hold numeric date and type values, because
                            // Long.valueOf and toInt throw NumberFormatException otherwise. One
                            // CallLogsModel is added per row, so the JSON list length equals the
                            // row count.
                            while (cursor.moveToNext()) {
                                val callLog = CallLogsModel()
                                callLog.number = cursor.getString(number)
                                val callType = cursor.getString(type)
                                val callDate = java.lang.Long.valueOf(cursor.getString(date))
                                // Wrapping the millis in Date and reading time back gives the same
                                // number, so callLog.date equals the stored call date.
                                callLog.date = Date(callDate).time
                                callLog.duration = cursor.getString(dur)
                                callLog.type = callType.toInt()
                                callLogsList.add(callLog)
                            }
                            // Gson writes "[]" for an empty list, so with no call logs the file
                            // still holds two bytes. The calendar branch in the same case writes
                            // nothing.
                            bwCallLogs.write(Gson().toJson(callLogsList))
                            // The writer is closed before length() is read below, so the size
                            // covers the flushed JSON.
                            bwCallLogs.close()
                            cursor.close()
                            // As with the calendar, the file becomes one item in one folder,
                            // whatever the number of calls.
                            hiddenFileData.totalSize = callLogJson.length()
                            hiddenFileData.totalSizeTxt = FileUtils.formatFileSize(hiddenFileData.totalSize)
                            hiddenFileData.filePath = callLogJson.path
                            hiddenFileData.totalItems = 1
                            hiddenFileData.selectedItems = 1
                            hiddenFileData.isSelection = true
                            hiddenFileData.categoryName = categoryData.categoryName
                            val fileDataList = ArrayList<FileData>()
                            fileDataList.add(hiddenFileData)
                            val folderData = FoldersData()
                            folderData.folderName = context.getString(R.string.call_logs_title)
                            folderData.selectedSize = hiddenFileData.totalSize
                            folderData.totalSize = hiddenFileData.totalSize
                            folderData.totalSizeTxt = hiddenFileData.totalSizeTxt
                            folderData.fileDataList = fileDataList
                            folderData.totalItems = fileDataList.size.toLong()
                            folderData.selectedItems = fileDataList.size.toLong()
                            folderData.isSelection = true
                            val hiddenFolders: MutableList<FoldersData> = ArrayList()
                            hiddenFolders.add(folderData)
                            categoryData.folderList = ArrayList()
                            categoryData.folderList?.addAll(hiddenFolders)
                            categoryData.totalSize = hiddenFileData.totalSize
                            categoryData.totalSizeTxt = hiddenFileData.totalSizeTxt
                            categoryData.totalItems = fileDataList.size.toLong()
                            categoryData.selectedItems = fileDataList.size.toLong()
                            categoryData.isSelection = true
                            categoryData.import = true
                            // CategoryEmitter emits the call-log category on the io scheduler, and
                            // MediaCollector.CallLogsObserver receives it on the main thread.
                            Observable.create(CategoryEmitter(categoryData, 1)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(MediaCollector.CallLogsObserver())
                        }
                    }
                    BundleFactory.matches(target.adapter.context, R.string.other, mCategory) -> {
                        val mCheckBoxOther = v as CheckBox
                        // The other category follows the same three-state rule, with loading
                        // delegated to MediaCollector.fetchOther.
                        if (MediaCollector.otherFetching or MediaCollector.otherDone) {
                            if (MediaCollector.otherDone) {
                                target.loadingProgressBar?.visibility = View.GONE
                                mCheckBoxOther.visibility = View.VISIBLE
                                target.reloadButton?.visibility = View.GONE
                                argument.isSelection = mCheckBoxOther.isChecked
                                target.adapter.clickListener.onCategoryToggled(target.adapter.categoryKeys.get(target.position), 0, 0, mCheckBoxOther.isChecked)
                            }
                            return
                        } else {
                            target.loadingProgressBar?.visibility = View.VISIBLE
                            mCheckBoxOther.visibility = View.GONE
                            target.reloadButton?.visibility = View.GONE
                            MediaCollector.fetchOther(target.adapter.context)
                        }
                    }
                    BundleFactory.matches(target.adapter.context, R.string.hidden, mCategory) -> {
                        val mCheckBoxHidden = v as CheckBox
                        // The hidden category follows the same three-state rule, with loading
                        // delegated to MediaCollector.fetchHidden.
                        if (MediaCollector.hiddenFetching or MediaCollector.hiddenDone) {
                            if (MediaCollector.hiddenDone) {
                                target.loadingProgressBar?.visibility = View.GONE
                                mCheckBoxHidden.visibility = View.VISIBLE
                                target.reloadButton?.visibility = View.GONE
                                argument.isSelection = mCheckBoxHidden.isChecked
                                target.adapter.clickListener.onCategoryToggled(target.adapter.categoryKeys.get(target.position), 0, 0, mCheckBoxHidden.isChecked)
                            }
                            return
                        } else {
                            target.loadingProgressBar?.visibility = View.VISIBLE
                            mCheckBoxHidden.visibility = View.GONE
                            target.reloadButton?.visibility = View.GONE
                            MediaCollector.fetchHidden(target.adapter.context)
                        }
                    }
                }
            }
            7 -> {
                val target = target as ReceiverShareActivity
                val argument = argument as TextView
                // The clipboard service is taken from the application context rather than from the
                // activity.
                val clipboard: ClipboardManager = target.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The text is read from the TextView at click time, so it copies whatever the view
                // shows then, under the label "Copied Text".
                val clip = ClipData.newPlainText("Copied Text", argument.text.toString())
                clipboard.setPrimaryClip(clip)
                Toast.makeText(target, "Password Copied", Toast.LENGTH_SHORT).show()
            }
            else -> {
                // Any actionType outside 0 to 7 lands here, and target must be a Context and
                // argument a Dialog.
                val target = target as Context
                val argument = argument as Dialog
                // The dismiss event is logged only when the target is ExitAdsActivity, but the
                // dialog is dismissed in every case.
                if (target is ExitAdsActivity) {
                    AnalyticsLogger.logEvent(target, "RATE_US_DISMISS_BTN")
                }
                argument.dismiss()
            }
        }
    }
}
