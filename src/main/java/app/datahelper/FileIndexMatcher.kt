/*
 * Predicate matching a FileData whose filePath equals that of the entry at index in files.
 */
package app.datahelper

import com.example.transferdatamodel.models.FileData
import kotlin.jvm.internal.Lambda

class FileIndexMatcher(private val files: ArrayList<FileData>?, private val index: Int) : Lambda<Boolean>(1), (com.evdadex.share.models.FileData) -> Boolean {
     override fun invoke(p1: com.evdadex.share.models.FileData): Boolean {
        // A null files list gives null here, so only a null filePath can match; an index out of
        // range throws from get.
        return p1.filePath == files?.get(index)?.filePath
    }
}
