/*
 * Removes one file, addressed by media type, folder index and file index, from the received-files
 * record stored under a key in the ReceivedFilesStore preferences. call() parses the stored JSON
 * into ReceivedFilesData with Gson, or starts a new record when the stored string is empty. It
 * then lowers the folder and category counters of each category with the matching media type,
 * drops matching entries from StorageHelper.selectedFileList and removes the file from its
 * folder's list. The updated record is written back with ReceivedFilesStore.save.
 */
package app.datahelper;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FileData;
import com.example.transferdatamodel.models.FoldersData;
import com.google.gson.Gson;
import com.evdadex.share.models.ReceivedFilesData;
import com.evdadex.share.util.FileUtils;

import app.filebrowser.ReceivedFilesStore;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import java.util.List;
import java.util.concurrent.Callable;

public final class RemoveFileTask implements Callable {
    public final String $key;
    public final int $fileIndex;
    public final int $mediaType;
    public final int $folderIndex;
    public final Context $mContext;
    public RemoveFileTask(String key, int $mediaType, int $folderIndex, int $fileIndex, Context $mContext) {
        this.$key = key;
        this.$mediaType = $mediaType;
        this.$folderIndex = $folderIndex;
        this.$fileIndex = $fileIndex;
        this.$mContext = $mContext;
    }

    @Override
    public final Object call() {

        String key = this.$key;
        final int mediaType = this.$mediaType;
        final int folderIndex = this.$folderIndex;
        final int fileIndex = this.$fileIndex;
        Context mContext = this.$mContext;

        SharedPreferences fileHelper = ReceivedFilesStore.prefs(mContext);
        // A missing key reads as the empty default and takes the new-object branch, so Gson only
        // parses a non-empty stored string.
        ReceivedFilesData receivedFilesData = fileHelper != null && fileHelper.getString(key, "") != null && !Intrinsics.areEqual(fileHelper.getString(key, ""), "") ?
                (ReceivedFilesData)(new Gson()).fromJson(fileHelper.getString(key, ""), ReceivedFilesData.class)
                :
                new ReceivedFilesData();
        for (CategoryData category : receivedFilesData.getCategoryData()) {
            // Every category with this media type is edited, because the loop does not stop after
            // the first match.
            if (category.getMediaType() == mediaType) {

                    List<FoldersData> list = category.getFolderList();
                    List<FileData> list2 = list != null ? list.get(folderIndex).getFileDataList() : null;
                    Boolean folderIsSelected = list != null ? list.get(folderIndex).isSelection() : null;
                    // Selected counters drop only when the folder is marked selected, by one item
                    // and by the file's selected size.
                    if (Boolean.TRUE.equals(folderIsSelected)) {
                        if (list != null)
                            list.get(folderIndex).setSelectedItems(list.get(folderIndex).getSelectedItems() -1) ;
                        if (list != null)
                            list.get(folderIndex).setSelectedSize(list.get(folderIndex).getSelectedSize() - list2.get(fileIndex).getSelectedSize()) ;
                    }
                    // The category's selected count drops by one only when the category itself is
                    // marked selected.
                    if (category.isSelection())
                        category.setSelectedItems(category.getSelectedItems() -1) ;

                    // Folder totals drop by one item and by the file's total size, and the size
                    // text is reformatted from the new total.
                    if (list != null)
                        list.get(folderIndex).setTotalItems(list.get(folderIndex).getTotalItems() -1) ;
                        if (list != null)
                            list.get(folderIndex).setTotalSize(list.get(folderIndex).getTotalSize() - list2.get(fileIndex).getTotalSize()) ;
                        if (list != null)
                            list.get(folderIndex).setTotalSizeTxt(com.evdadex.share.util.FileUtils.formatFileSize(list.get(folderIndex).getTotalSize()));
                    // The category's total item count drops by one in every case; its sizes are
                    // not touched here.
                    category.setTotalItems(category.getTotalItems() -1) ;
                    try {
                        if (StorageHelper.selectedFileList!=null ) {
                            // This runs before list2.remove, while the file is still at fileIndex
                            // in list2, the list and index the matcher is built from.
                            CollectionsKt.removeAll ( StorageHelper.selectedFileList , new FileIndexMatcherAlt (list2,fileIndex) ) ;
                            }
                    } catch (Exception exception) {
                        exception.printStackTrace
                                ();
                    }
                    // The file is removed last because every counter update above reads its sizes
                    // at fileIndex.
                    if (list2 != null)
                        list2.remove(fileIndex);


            }
        }
        ReceivedFilesStore.save(mContext, key, receivedFilesData);
        return Unit.INSTANCE;
    }
}
