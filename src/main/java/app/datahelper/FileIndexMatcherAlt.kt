/*
 * Same predicate as FileIndexMatcher, but it accepts any List rather than only an ArrayList.
 */
package app.datahelper

import com.example.transferdatamodel.models.FileData
import kotlin.jvm.internal.Lambda

class FileIndexMatcherAlt(private val files: List<FileData>?, private val index: Int) : Lambda<Boolean>(1), (com.evdadex.share.models.FileData) -> Boolean {
     override fun invoke(p1: com.evdadex.share.models.FileData): Boolean {
        // An index outside the list throws from get instead of returning false.
        return p1.filePath == files?.get(index)?.filePath
    }
}
