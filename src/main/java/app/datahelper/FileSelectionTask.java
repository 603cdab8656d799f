/*
 * Selects or deselects every file in every folder of the category stored under one key in
 * StorageHelper.categoryMap, keeps the folder and category selection counts in step, refreshes
 * StorageHelper and returns a size. Folder counts are set outright, while the category count moves
 * only by the number of files whose selection actually flips. The returned Long is
 * StorageHelper.selectedSize plus the category's total size when selecting, or minus it when
 * deselecting, read after loadDataSize and loadByKey have run.
 */
package app.datahelper;

import com.example.transferdatamodel.models.BaseDataModel;
import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FileData;
import com.example.transferdatamodel.models.FoldersData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;

public final class FileSelectionTask implements Callable {
    /**
     * Key into StorageHelper.categoryMap. A missing key or a null map leaves categoryData null,
     * skips every update, and ends in a NullPointerException at the final checkNotNull after
     * StorageHelper has been refreshed.
     */
    public final String key;
    public final boolean selected;

    public FileSelectionTask(String str, boolean z) {
        this.key = str;
        this.selected = z;
    }

    @Override
    public final Object call() {
        CategoryData categoryData;
        int changed;
        String key = this.key;
        boolean select = this.selected;
        Intrinsics.checkNotNullParameter(key, "$key");
        StorageHelper storageHelper = StorageHelper.INSTANCE;
        HashMap<String, CategoryData> hashMap = StorageHelper.categoryMap;
        if (hashMap != null) {
            categoryData = hashMap.get(key);
        } else {
            categoryData = null;
        }
        // Snapshot of the category count; if it is null, every count update and the final category
        // write are skipped.
        Long selectedItems = categoryData != null ? categoryData.getSelectedItems() : null;
        Long totalSize = categoryData != null ? categoryData.getTotalSize() : null;
        ArrayList<FoldersData> folderList = categoryData != null ? categoryData.getFolderList() : null;
        if (folderList != null) {
            for (FoldersData foldersData : folderList) {
                foldersData.setSelection(select);
                ArrayList<FileData> fileDataList = foldersData.getFileDataList();
                IntRange range;
                if (fileDataList != null) {
                    range = CollectionsKt.getIndices(fileDataList);
                } else {
                    range = null;
                }
                // A folder whose file list is null throws here, because no index range can be
                // taken from it.
                Intrinsics.checkNotNull(range);
                int index = range.getFirst();
                int last = range.getLast();
                if (index <= last) {
                    // Counts the files whose selection actually changes.
                    changed = 0;
                    while (true) {
                        Object obj = fileDataList.get(index);
                        Intrinsics.checkNotNullExpressionValue(obj, "fileDataList[fileSize]");
                        BaseDataModel baseDataModel = (FileData) obj;
                        if (select) {
                            if (!baseDataModel.isSelection()) {
                                changed++;
                            }
                            baseDataModel.setSelectedItems(1L);
                            totalSize = totalSize != null ? Long.valueOf(totalSize.longValue() + foldersData.getTotalSize()) : null;
                        } else {
                            if (baseDataModel.isSelection()) {
                                changed++;
                            }
                            baseDataModel.setSelectedItems(0L);
                            totalSize = totalSize != null ? Long.valueOf(totalSize.longValue() - foldersData.getTotalSize()) : null;
                        }
                        baseDataModel.setSelection(select);
                        if (index == last) {
                            break;
                        }
                        index++;
                    }
                } else {
                    changed = 0;
                }
                if (select) {
                    Intrinsics.checkNotNull(fileDataList);
                    // When selecting, the folder count is set to its file count and the category
                    // count gains only the flipped files: a folder of 5 files with 2 already
                    // selected is set to 5 and adds 3 to the category.
                    foldersData.setSelectedItems(Long.valueOf(fileDataList.size()));
                    if (selectedItems != null) {
                        selectedItems = Long.valueOf(selectedItems.longValue() + ((long) changed));
                    }
                } else {
                    if (selectedItems != null) {
                        selectedItems = Long.valueOf(selectedItems.longValue() - ((long) changed));
                    }
                    foldersData.setSelectedItems(0L);
                }
            }
        }
        // The category stays selected while its count is above zero; a count of 0 clears its flag.
        if (selectedItems != null) {
            long longValue = selectedItems.longValue();
            if (categoryData != null) {
                categoryData.setSelectedItems(Long.valueOf(longValue));
            }
            if (longValue == 0) {
                if (categoryData != null) {
                    categoryData.setSelection(false);
                }
            } else if (categoryData != null) {
                categoryData.setSelection(true);
            }
        }
        // Both refreshes run before selectedSize is read below, so the result uses the refreshed
        // value.
        StorageHelper.loadDataSize(key);
        StorageHelper.loadByKey(key);
        Long categoryTotal = null;
        // With selectedSize 800 and a category total of 300, selecting returns 1100 and
        // deselecting returns 500.
        if (select) {
            long selectedSize = StorageHelper.selectedSize;
            if (categoryData != null) {
                categoryTotal = categoryData.getTotalSize();
            }
            Intrinsics.checkNotNull(categoryTotal);
            return Long.valueOf(categoryTotal.longValue() + selectedSize);
        }
        long selectedSize2 = StorageHelper.selectedSize;
        if (categoryData != null) {
            categoryTotal = categoryData.getTotalSize();
        }
        Intrinsics.checkNotNull(categoryTotal);
        return Long.valueOf(selectedSize2 - categoryTotal.longValue());
    }
}
