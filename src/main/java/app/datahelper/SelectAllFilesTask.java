/*
 * Selects or clears every file of one folder in a category from StorageHelper.categoryMap and
 * keeps the folder and category counters in step. It sets the folder's flag, walks the file list
 * counting only files whose flag actually changes, sets each file's selected count to 1 or 0, then
 * sets the folder count to the list size or 0 and moves the category count by the number of
 * changed files. After two StorageHelper reloads it returns the global selected size plus or minus
 * the folder's total size.
 */
package app.datahelper;

import android.content.Context;

import com.example.transferdatamodel.models.BaseDataModel;
import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FileData;
import com.example.transferdatamodel.models.FoldersData;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

public final class SelectAllFilesTask implements Callable {
    public final String categoryKey;
    public final int folderIndex;
    public final boolean selected;
    public final Context context;

    public SelectAllFilesTask(String key, int folderIndex, boolean selected, Context context) {
        this.categoryKey = key;
        this.folderIndex = folderIndex;
        this.selected = selected;
        this.context = context;
    }

    @Override
    public final Object call() {
        long selectedSize;
        String key = categoryKey;
        int folderIndex = this.folderIndex;
        int totalSelectedItem = 0;
        boolean selected = this.selected;
        Context context = this.context;
        Intrinsics.checkNotNullParameter(key, "$key");
        Intrinsics.checkNotNullParameter(context, "$mContext");
        StorageHelper storageHelper = StorageHelper.INSTANCE;
        HashMap<String, CategoryData> categoryMap = StorageHelper.categoryMap;
        CategoryData categoryData = categoryMap != null ? categoryMap.get(key) : null;
        ArrayList<FoldersData> foldersDataList = categoryData != null ? categoryData.getFolderList() : null;
        FoldersData folderData = foldersDataList != null ? foldersDataList.get(folderIndex) : null;
        if (folderData != null) {
            folderData.setSelection(selected);
        }
        Long selectedItems = categoryData != null ? categoryData.getSelectedItems() : null;
        // Fails with an exception when the category is missing; the value is the count before this
        // change.
        Intrinsics.checkNotNull(selectedItems);
        long selectedCount = selectedItems;
        Long totalSize = categoryData != null ? categoryData.getTotalSize() : null;
        Intrinsics.checkNotNull(totalSize);
        long categoryTotalSize = totalSize;
        ArrayList<FileData> fileDataList = folderData != null ? folderData.getFileDataList() : null;
        IntRange range = fileDataList != null ? CollectionsKt.getIndices(fileDataList) : null;
        // Fails when the folder or its file list is missing; an empty list gives the range 0 to
        // -1.
        Intrinsics.checkNotNull(range);

        int fileSize = range.getFirst();
        int max = range.getLast();
        // Covers range.first through range.last inclusive and is skipped when start > end.
        if (fileSize <= max) {
            while (true) {
                Object obj = fileDataList.get(fileSize);
                Intrinsics.checkNotNullExpressionValue(obj, "fileDataList[fileSize]");
                BaseDataModel fileData = (FileData) obj;
                if (selected) {
                    if (!fileData.isSelection()) {
                        // Only files that were not already selected count, so files selected
                        // before the call are not added twice to the category.
                        totalSelectedItem++;
                    }
                    fileData.setSelectedItems((long) 1);
                    folderData.getTotalSize();
                } else {
                    if (fileData.isSelection()) {
                        totalSelectedItem++;
                    }
                    fileData.setSelectedItems((long) 0);
                    folderData.getTotalSize();
                }
                // The flag is written after the check above, which relies on the old value.
                fileData.setSelection(selected);
                if (fileSize == max) break;
                fileSize++;
            }
        }
        if (selected) {
            if (folderData != null) {
                Intrinsics.checkNotNull(fileDataList);
                folderData.setSelectedItems((long) fileDataList.size());
            }
            // Example: category count 5, folder of 4 files with 1 already selected; selecting all
            // changes 3 files and gives 8. Clearing a folder with 2 selected files from 5 gives 3.
            selectedCount += totalSelectedItem;
        } else {
            selectedCount -= totalSelectedItem;
            if (folderData != null) {
                folderData.setSelectedItems((long) 0);
            }
        }

        if (categoryData != null) {
            categoryData.setSelectedItems(selectedCount);
        }
        // The category counts as selected exactly when its count is non-zero after the change.
        if (selectedCount == 0) {
            categoryData.setSelection(false);
        } else {
            categoryData.setSelection(true);
        }
        StorageHelper.loadDataSize(key);
        StorageHelper.loadByKey(key);
        if (selected) {
            selectedSize = StorageHelper.selectedSize;
            Long folderTotalSize = folderData != null ? folderData.getTotalSize() : null;
            Intrinsics.checkNotNull(folderTotalSize);
            // The global size is read after the reloads. Example: selected size 1000 and folder
            // total 300 return 1300 when selecting, 700 when clearing.
            return folderTotalSize + selectedSize;
        } else {
            selectedSize = StorageHelper.selectedSize;
            Long folderTotalSize = folderData != null ? folderData.getTotalSize() : null;
            Intrinsics.checkNotNull(folderTotalSize);
            return selectedSize - folderTotalSize;
        }
    }
}
