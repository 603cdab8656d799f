/*
 * Selects or deselects every file in every folder of every category in StorageHelper.categoryMap,
 * sets the folder and category counts to match, and returns a signed size total. When selecting,
 * each folder count becomes its file count and each category count becomes the sum of those;
 * deselecting sets the category counts to zero. The returned Long adds each category's totalSize
 * when selecting and subtracts it when deselecting, and is 0 when the map is null.
 */
package app.datahelper;

import android.util.Log;

import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FileData;
import com.example.transferdatamodel.models.FoldersData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;

public final class SelectAllTask implements Callable {
    public final boolean selected;

    public SelectAllTask(boolean z) {
        this.selected = z;
    }

    @Override
    public final Object call() {
        IntRange intRange;
        Set<String> keys;
        long total;
        boolean select = this.selected;
        // A null map returns 0 without changing anything.
        HashMap<String, CategoryData> hashMap = StorageHelper.categoryMap;
        if (hashMap != null && (keys = hashMap.keySet()) != null) {
            total = 0;
            for (String key : keys) {
                HashMap<String, CategoryData> hashMap2 = StorageHelper.categoryMap;
                CategoryData categoryData = null;
                if (hashMap2 != null) {
                    categoryData = hashMap2.get(key);
                }
                if (categoryData != null) {
                    categoryData.setSelection(select);
                }
                // Every key must map to a non-null category, and every category and folder must
                // have a non-null list. Otherwise the task throws partway through, and the
                // categories processed earlier stay changed.
                Intrinsics.checkNotNull(categoryData);
                ArrayList<FoldersData> folderList = categoryData.getFolderList();
                if (folderList != null) {
                    intRange = CollectionsKt.getIndices(folderList);
                } else {
                    intRange = null;
                }
                Intrinsics.checkNotNull(intRange);
                int folderIndex = intRange.getFirst();
                int lastFolder = intRange.getLast();
                long selectedCount;
                if (folderIndex <= lastFolder) {
                    selectedCount = 0;
                    while (true) {
                        Object obj = folderList.get(folderIndex);
                        Intrinsics.checkNotNullExpressionValue(obj, "foldersDataList[folderSize]");
                        FoldersData foldersData = (FoldersData) obj;
                        foldersData.setSelection(select);
                        // The logged value is the sum over this category's earlier folders and
                        // does not include this folder.
                        Log.e("DataHelper selected", String.valueOf(selectedCount));
                        ArrayList<FileData> fileDataList = foldersData.getFileDataList();
                        if (fileDataList != null) {
                            intRange = CollectionsKt.getIndices(fileDataList);
                        } else {
                            intRange = null;
                        }
                        Intrinsics.checkNotNull(intRange);
                        int fileIndex = intRange.getFirst();
                        int lastFile = intRange.getLast();
                        if (fileIndex <= lastFile) {
                            while (true) {
                                fileDataList.get(fileIndex).setSelection(select);
                                // Each file writes the folder count again, and the last write
                                // stands: the full file count when selecting, 0 when deselecting.
                                // A folder with no files keeps its earlier count, and that count
                                // is still added below.
                                if (fileDataList.get(fileIndex).isSelection()) {
                                    fileDataList.get(fileIndex).setSelectedItems(1L);
                                    ArrayList<FileData> fileDataList2 = foldersData.getFileDataList();
                                    Intrinsics.checkNotNull(fileDataList2);
                                    foldersData.setSelectedItems(fileDataList2.size());
                                } else {
                                    fileDataList.get(fileIndex).setSelectedItems(0L);
                                    foldersData.setSelectedItems(0L);
                                }
                                if (fileIndex == lastFile) {
                                    break;
                                }
                                fileIndex++;
                            }
                        }
                        // Folder counts add up to the category count; folders of 4 and 6 files
                        // give 10 when selecting.
                        selectedCount += foldersData.getSelectedItems();
                        if (folderIndex == lastFolder) {
                            break;
                        }
                        folderIndex++;
                    }
                } else {
                    selectedCount = 0;
                }
                // Per category, selecting adds totalSize and deselecting subtracts it. With totals
                // 100 and 200, selecting gives 300 and deselecting gives -300.
                if (select) {
                    categoryData.setSelectedItems(selectedCount);
                    total += categoryData.getTotalSize();
                } else {
                    // Deselecting sets the category count to 0 whatever the folders summed to.
                    categoryData.setSelectedItems(0L);
                    total -= categoryData.getTotalSize();
                }
            }
            return Long.valueOf(total);
        }
        return 0L;
    }
}
