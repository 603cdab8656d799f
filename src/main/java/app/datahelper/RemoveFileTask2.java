/*
 * Removes one file, addressed by category key, folder index and file index, from the data kept in
 * StorageHelper and updates the counters that depend on it. When the folder is marked selected it
 * lowers the folder's selected count by one and its selected size by the file's selected size;
 * when the category is marked selected it lowers the category's selected count. It then lowers the
 * folder's item count and total size, rewrites the folder's size text, lowers the category's item
 * count, drops matching entries from the shared selected file list, removes the file and asks
 * StorageHelper to reload. The returned Long is the global selected size minus the removed file's
 * total size.
 */
package app.datahelper;

import android.content.Context;

import com.example.transferdatamodel.models.BaseDataModel;
import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FileData;
import com.example.transferdatamodel.models.FoldersData;
import com.evdadex.share.util.FileUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

public final class RemoveFileTask2 implements Callable {
    public final String categoryKey;
    public final int folderIndex;
    public final int fileIndex;
    public final Context context;

    public RemoveFileTask2(String key, int folderIndex, int fileIndex, Context context) {
        this.categoryKey = key;
        this.folderIndex = folderIndex;
        this.fileIndex = fileIndex;
        this.context = context;
    }

    @Override
    public final Object call() {
        String key = categoryKey;
        int folderIndex = this.folderIndex;
        int fileIndex = this.fileIndex;
        Context context = this.context;
        Intrinsics.checkNotNullParameter(key, "$key");
        Intrinsics.checkNotNullParameter(context, "$mContext");
        StorageHelper storageHelper = StorageHelper.INSTANCE;
        HashMap<String, CategoryData> categoryMap = StorageHelper.categoryMap;
        CategoryData categoryData = categoryMap != null ? categoryMap.get(key) : null;
        ArrayList<FoldersData> folderList = categoryData != null ? categoryData.getFolderList() : null;
        // folderList.get throws for an index outside the list; the null checks here guard only
        // against missing containers and null entries.
        FoldersData folderData = folderList != null ? folderList.get(folderIndex) : null;
        ArrayList<FileData> fileList = folderData != null ? folderData.getFileDataList() : null;
        BaseDataModel selectionFolder;
        Boolean folderSelected = folderList != null && (selectionFolder = folderList.get(folderIndex)) != null ? selectionFolder.isSelection() : null;
        // Fails with an exception when the category, its folder list or the folder entry is null,
        // so the steps below run only for an existing folder.
        Intrinsics.checkNotNull(folderSelected);
        if (folderSelected) {
            BaseDataModel itemsFolder = folderList != null ? folderList.get(folderIndex) : null;
            if (itemsFolder != null) {
                BaseDataModel currentFolder;
                Long selectedItems = folderList != null && (currentFolder = folderList.get(folderIndex)) != null ? currentFolder.getSelectedItems() : null;
                Intrinsics.checkNotNull(selectedItems);
                // Example: a folder with 3 selected items is left with 2.
                itemsFolder.setSelectedItems(selectedItems - 1L);
            }
            BaseDataModel selectedSizeFolder = folderList != null ? folderList.get(folderIndex) : null;
            if (selectedSizeFolder != null) {
                BaseDataModel currentFolder;
                Long valueOf;
                if (folderList != null && (currentFolder = folderList.get(folderIndex)) != null) {
                    long folderSelectedSize = currentFolder.getSelectedSize();
                    BaseDataModel file;
                    Long fileSelectedSize = fileList != null && (file = fileList.get(fileIndex)) != null ? file.getSelectedSize() : null;
                    Intrinsics.checkNotNull(fileSelectedSize);
                    // This reads the folder's current selected size. Example: selected size 500,
                    // file selected size 200 gives 300.
                    valueOf = folderSelectedSize - fileSelectedSize;
                } else {
                    valueOf = null;
                }
                Intrinsics.checkNotNull(valueOf);
                selectedSizeFolder.setSelectedSize(valueOf);
            }
        }
        Boolean categorySelected = categoryData != null ? categoryData.isSelection() : null;
        // Like the folder check, this fails when the category is missing; a category whose flag is
        // false keeps its selected count.
        Intrinsics.checkNotNull(categorySelected);
        if (categorySelected && categoryData != null) {
            Long categorySelectedItems = categoryData.getSelectedItems() - 1L;
            Intrinsics.checkNotNull(categorySelectedItems);
            categoryData.setSelectedItems(categorySelectedItems);
        }
        BaseDataModel totalItemsFolder = folderList != null ? folderList.get(folderIndex) : null;
        if (totalItemsFolder != null) {
            BaseDataModel currentFolder;
            Long valueOf2 = folderList != null && (currentFolder = folderList.get(folderIndex)) != null ? currentFolder.getTotalItems() : null;
            Intrinsics.checkNotNull(valueOf2);
            // Item count and total size are lowered whatever the selection state, since the file
            // leaves the folder either way.
            totalItemsFolder.setTotalItems(valueOf2 - 1L);
        }
        BaseDataModel totalSizeFolder = folderList != null ? folderList.get(folderIndex) : null;
        if (totalSizeFolder != null) {
            BaseDataModel currentFolder;
            Long valueOf3;
            if (folderList != null && (currentFolder = folderList.get(folderIndex)) != null) {
                long folderTotalSize = currentFolder.getTotalSize();
                BaseDataModel file;
                Long fileTotalSize = fileList != null && (file = fileList.get(fileIndex)) != null ? file.getTotalSize() : null;
                Intrinsics.checkNotNull(fileTotalSize);
                // Example: folder total 1000 and file total 250 leave 750, which the next block
                // then formats into the folder's size text.
                valueOf3 = folderTotalSize - fileTotalSize;
            } else {
                valueOf3 = null;
            }
            Intrinsics.checkNotNull(valueOf3);
            totalSizeFolder.setTotalSize(valueOf3);
        }
        BaseDataModel sizeTextFolder = folderList != null ? folderList.get(folderIndex) : null;
        if (sizeTextFolder != null) {
            BaseDataModel currentFolder;
            Long totalSize = folderList != null && (currentFolder = folderList.get(folderIndex)) != null ? currentFolder.getTotalSize() : null;
            Intrinsics.checkNotNull(totalSize);
            // Reads the size just written above, so this step must follow the subtraction or the
            // text would show the old total.
            sizeTextFolder.setTotalSizeTxt(FileUtils.formatFileSize(totalSize));
        }
        Long totalItems = categoryData != null ? categoryData.getTotalItems() : null;
        Intrinsics.checkNotNull(totalItems);
        // Example: a category with 10 items is left with 9.
        categoryData.setTotalItems(totalItems - 1L);
        long result;
        // Read before the removal below, so fileIndex still addresses the removed file. A missing
        // list returns selectedSize unchanged.
        if (fileList != null && fileList.size() > 0) {
            long selectedSize = StorageHelper.selectedSize;
            BaseDataModel fileAtIndex = fileList.get(fileIndex);
            Intrinsics.checkNotNull(fileAtIndex);
            result = selectedSize - fileAtIndex.getTotalSize();
        } else {
            result = StorageHelper.selectedSize;
        }
        try {
            ArrayList<com.evdadex.share.models.FileData> selectedFiles = StorageHelper.selectedFileList;
            if (selectedFiles != null) {
                // The matcher receives the live fileList and fileIndex, so this runs before
                // fileList.remove while the index still points at the file being removed. Any
                // exception from this removal is printed and ignored, and the rest of the update
                // goes on.
                CollectionsKt.removeAll(selectedFiles, new FileIndexMatcher(fileList, fileIndex));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fileList != null) {
            // Removing by index shifts each later file down by one, so indices held elsewhere for
            // files after this one now address the next file.
            fileList.remove(fileIndex);
        }
        // The two reload calls come last so that they see the list and counters already updated.
        StorageHelper.loadFolders(key, folderIndex);
        StorageHelper.loadMediaCount(key, folderIndex, context);
        return result;
    }
}
