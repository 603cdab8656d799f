package app.sorting

import app.filebrowser.DeviceUtils
import com.evdadex.share.models.TransferFileData

object TransferFileSorting {
    /**
     * Latest transfer first. The date is read the way history keys are (milliseconds, or
     * "dd-MM-yyyy").
     */
    @JvmField
    val comparator = Comparator<TransferFileData> { first, second ->
        DeviceUtils.parseTime(second.transferDate).compareTo(DeviceUtils.parseTime(first.transferDate))
    }
}
