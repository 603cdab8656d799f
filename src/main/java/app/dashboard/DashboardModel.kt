/*
 * Supplies device storage figures to a dashboard as LiveData. Once setContext supplies a Context,
 * a coroutine reads total and free memory from StorageHelper on the IO dispatcher, works out used
 * space, formats all three sizes with FileUtils and posts them with a used percentage. The four
 * LiveData fields are created in init, so they are non-null before any call, and observers get no
 * values until setContext runs.
 */
package app.dashboard

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.datahelper.StorageHelper

import com.evdadex.share.util.FileUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DashboardModel : ViewModel() {

    lateinit var context: Context
    var freeSpaceText: MutableLiveData<String>?
    var totalSpaceText: MutableLiveData<String>?
    var usedSpaceText: MutableLiveData<String>?
    var usedPercent: MutableLiveData<Long>?

    init {
        freeSpaceText = MutableLiveData()
        totalSpaceText = MutableLiveData()
        usedSpaceText = MutableLiveData()
        usedPercent = MutableLiveData()
    }

    /**
     * The JVM name is changed because the lateinit context property already generates a
     * setContext(Context) setter with the same signature.
     */
    @JvmName("initContext")
    fun setContext(mContext: Context) {
        context = mContext
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Formatted sizes are split into value and unit
                val totalSpaceCount = StorageHelper.getTotalMemory(context)
                val tempSize1 = FileUtils.formatFileSize(totalSpaceCount).split(" ").toTypedArray()
                val freeSpaceCount = StorageHelper.getAvailableMemory(context)
                val tempSize = FileUtils.formatFileSize(freeSpaceCount).split(" ").toTypedArray()
                // Used space is total minus available, so it depends on both reads coming from the
                // same moment.
                val usedSpaceCount = totalSpaceCount - freeSpaceCount;
                val tempSize2 = FileUtils.formatFileSize(usedSpaceCount).split(" ").toTypedArray()
                withContext(Dispatchers.Main) {
                    // Rejoining value and unit gives back the formatted text; any other split
                    // count posts only its first piece.
                    if (tempSize1.size == 2) {
                        totalSpaceText?.postValue(tempSize1[0] + " " + tempSize1[1])
                    } else {
                        totalSpaceText?.postValue(tempSize1[0])
                    }
                    if (tempSize.size == 2) {
                        freeSpaceText?.postValue(tempSize[0] + " " + tempSize[1])
                    } else {
                        freeSpaceText?.postValue(tempSize[0])
                    }
                    if (tempSize2.size == 2) {
                        usedSpaceText?.postValue(tempSize2[0] + " " + tempSize2[1])
                    } else {
                        usedSpaceText?.postValue(tempSize2[0])
                    }
                    if (totalSpaceCount > 0) {
                        // Integer division truncates, e.g. 30 used of 64 total gives 3000 / 64 =
                        // 46; the zero check above avoids dividing by zero.
                        val percent = (usedSpaceCount * 100) / totalSpaceCount
                        usedPercent?.postValue(percent)
                    }else{
                        usedPercent?.postValue(0)
                    }
                }
            }
        }
    }
}
