/*
 * Loads stored transfer history on the IO dispatcher and groups every file by the normalized day
 * string of its listMap key. It then publishes the groups, the list of days and the file total.
 * Files from different devices or transfers on the same day are merged into one sorted list per
 * day. Days are ordered newest first by DateStringComparator, which expects the "dd-MM-yyyy" form.
 * An absent or empty history publishes an empty map, an empty list and a count of 0.
 */
package app.quadania.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.filebrowser.HistoryStore
import app.filebrowser.DeviceUtils
import app.sorting.TransferFileSorting
import com.evdadex.share.models.TransferDataHistory
import com.evdadex.share.models.TransferFileData
import java.text.SimpleDateFormat
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TransferHistoryModel:ViewModel() {

    @JvmField var transferHistory: MutableLiveData<HashMap<String, ArrayList<TransferFileData>>> =
        MutableLiveData()
    val dateList: MutableLiveData<ArrayList<String>> = MutableLiveData()
    val historyCount :MutableLiveData<Int> = MutableLiveData()

    fun loadLocalHistory(context:Context){

        var count = 0;
        viewModelScope.launch(Dispatchers.IO){

            val historyMap: HashMap<String, ArrayList<TransferFileData>> = HashMap()

            val dateList = arrayListOf<String>()
            val deviceTransferInfoList: ArrayList<TransferDataHistory>? =
                HistoryStore.getDeviceTransferInfoList(context)

            if (deviceTransferInfoList != null && deviceTransferInfoList.size > 0) {

                for (device in deviceTransferInfoList) {

                    if (device.listMap != null) {

                        // Each listMap key is turned into a day string, and keys whose file list
                        // is null are skipped.
                        for (time in device.listMap.keys) {

                            val fileDataList: ArrayList<TransferFileData>? =
                                device.listMap.get(time)
                            if (fileDataList != null) {

                                val date = DeviceUtils.toDateString(time)
                                val normalizedDate = DeviceUtils.normalizeDate(date)
                                val mergedFiles: ArrayList<TransferFileData> = ArrayList()
                                mergedFiles.addAll(fileDataList)
                                // A day already seen gets its earlier files appended after the new
                                // ones and is not added to dateList again; for example, transfers
                                // of 2 and 3 files on one day give one date and a list of 5.
                                if (historyMap.containsKey(normalizedDate)) {
                                    val exFileList: ArrayList<TransferFileData>? =
                                        historyMap.get(normalizedDate)
                                    if (exFileList != null)
                                        mergedFiles.addAll(exFileList)
                                } else
                                    dateList.add(normalizedDate)

                                // Sorting again after every merge keeps each day's list ordered by
                                // TransferFileSorting.comparator.
                                Collections.sort(mergedFiles, TransferFileSorting.comparator)

                                historyMap.put(normalizedDate, mergedFiles)

                            }

                        }

                    }

                }
                Collections.sort(dateList, DateStringComparator())

                for (key in historyMap.keys) {

                    val tempFileList: ArrayList<TransferFileData>? = historyMap.get(key)

                    // Sums the files over all days, counting a missing list as 0.
                    count+= tempFileList?.size?:0
                }

            }

            // LiveData values must be set on the main thread, so publishing switches back to Main.
            withContext(Dispatchers.Main){

                historyCount.value = count
                this@TransferHistoryModel.transferHistory.value = historyMap
                this@TransferHistoryModel.dateList.value = dateList

                val dateSize = "TransferHistoryFragment Dispatchers ${this@TransferHistoryModel.dateList.value!!.size} ${this@TransferHistoryModel.transferHistory.value}"
                System.out.println(dateSize)
            }

        }

    }


    // orders "dd-MM-yyyy" date strings newest first
    class DateStringComparator: Comparator<String> {
        val dateFormat = SimpleDateFormat("dd-MM-yyyy")
        /**
         * Parsing second before first reverses the natural order, so the later date compares as
         * smaller and sorts first; a string that does not match the pattern makes parse throw.
         */
        override fun compare(first: String, second: String): Int {
            val date1 = dateFormat.parse(second)
            val date2 = dateFormat.parse(first)
            return date1.compareTo(date2)
        }

    }

}
