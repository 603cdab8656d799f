/*
 * Applies one selection choice to a single folder of a StorageHelper category. The file, folder
 * and category counts move only for files whose state flips, and then StorageHelper is refreshed
 * and a size is reported. The folder and category selection flags follow their counts: a count of
 * zero clears the flag and any other count sets it. loadByKey, loadFolders and loadMediaCount run
 * after each file and once more at the end, and selectedSize is read only after that final
 * refresh.
 */
package app.datahelper;

import android.content.Context;

import com.example.transferdatamodel.models.BaseDataModel;
import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FileData;
import com.example.transferdatamodel.models.FoldersData;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Selects or deselects every file in one folder of one category and updates the folder and
 * category counts and flags. The result combines StorageHelper.selectedSize with the total size
 * of the files whose selection changed.
 */
public final class FolderSelectionTask implements Callable {
    public final Context context;
    /**
     * Position of the folder in the category's folder list; it must be a valid index, or
     * folderList.get throws.
     */
    public final int folderIndex;
    public final String key;
    public final boolean selected;

    public FolderSelectionTask(String str, int i, boolean z, Context context2) {
        this.key = str;
        this.folderIndex = i;
        this.selected = z;
        this.context = context2;
    }

    @Override
    public final Object call() {
        boolean anySelected;
        CategoryData categoryData;
        FoldersData foldersData;
        ArrayList<FileData> fileDataList;
        BaseDataModel baseDataModel;
        String key = this.key;
        int index = this.folderIndex;
        boolean select = this.selected;
        Context ctx = this.context;
        Intrinsics.checkNotNullParameter(key, "$key");
        Intrinsics.checkNotNullParameter(ctx, "$mContext");
        StorageHelper storageHelper = StorageHelper.INSTANCE;
        HashMap<String, CategoryData> hashMap = StorageHelper.categoryMap;
        if (hashMap != null) {
            categoryData = hashMap.get(key);
        } else {
            categoryData = null;
        }
        Long selectedItems = categoryData != null ? categoryData.getSelectedItems() : null;
        // A missing key, a null map or a null count throws here, before any file is touched.
        Intrinsics.checkNotNull(selectedItems);
        long longValue = selectedItems.longValue();
        ArrayList<FoldersData> folderList = categoryData != null ? categoryData.getFolderList() : null;
        if (folderList != null && (foldersData = folderList.get(index)) != null) {
            fileDataList = foldersData.getFileDataList();
        } else {
            fileDataList = null;
        }
        long changedSize = 0;
        if (fileDataList != null) {
            for (FileData fileData2 : fileDataList) {
                // The state before the change decides whether the counts move; if it were read
                // after setSelection, every file would look unchanged.
                boolean wasSelected = fileData2 != null && fileData2.isSelection();
                if (fileData2 != null) {
                    fileData2.setSelection(select);
                }
                fileData2.getFilePath();
                // Only a file whose selection changes moves both counts by one. For example,
                // selecting a folder of 3 files, 1 already selected, adds 2 to the category count.
                if (select && !wasSelected) {
                    longValue++;
                    fileData2.setSelectedItems(1L);
                    // The folder's own count follows the category count, moving by one for each
                    // flipped file.
                    if (folderList != null) {
                        baseDataModel = folderList.get(index);
                    } else {
                        baseDataModel = null;
                    }
                    if (baseDataModel != null) {
                        BaseDataModel baseDataModel2;
                        Long selectedItems2;
                        if (folderList != null && (baseDataModel2 = folderList.get(index)) != null) {
                            selectedItems2 = Long.valueOf(baseDataModel2.getSelectedItems() + 1);
                        } else {
                            selectedItems2 = null;
                        }
                        Intrinsics.checkNotNull(selectedItems2);
                        baseDataModel.setSelectedItems(selectedItems2);
                    }
                } else if (!select && wasSelected) {
                    longValue--;
                    fileData2.setSelectedItems(0L);
                    if (folderList != null) {
                        baseDataModel = folderList.get(index);
                    } else {
                        baseDataModel = null;
                    }
                    if (baseDataModel != null) {
                        BaseDataModel baseDataModel3;
                        Long selectedItems3;
                        if (folderList != null && (baseDataModel3 = folderList.get(index)) != null) {
                            selectedItems3 = Long.valueOf(baseDataModel3.getSelectedItems() - 1);
                        } else {
                            selectedItems3 = null;
                        }
                        Intrinsics.checkNotNull(selectedItems3);
                        baseDataModel.setSelectedItems(selectedItems3);
                    }
                }
                BaseDataModel folderModel;
                boolean noneSelected;
                // The folder flag is worked out again after each file, so the folder stays
                // selected while any of its files is counted.
                if (folderList != null && (folderModel = folderList.get(index)) != null
                        && folderModel.getSelectedItems() == 0) {
                    noneSelected = true;
                } else {
                    noneSelected = false;
                }
                if (noneSelected) {
                    if (folderList != null) {
                        baseDataModel = folderList.get(index);
                    } else {
                        baseDataModel = null;
                    }
                    if (baseDataModel != null) {
                        baseDataModel.setSelection(false);
                    }
                } else {
                    if (folderList != null) {
                        baseDataModel = folderList.get(index);
                    } else {
                        baseDataModel = null;
                    }
                    if (baseDataModel != null) {
                        baseDataModel.setSelection(true);
                    }
                }
                // The category count and flag are written after each file, not only at the end.
                if (categoryData != null) {
                    categoryData.setSelectedItems(Long.valueOf(longValue));
                }
                if (longValue == 0) {
                    categoryData.setSelection(false);
                } else {
                    categoryData.setSelection(true);
                }
                // The refresh runs inside the loop, so StorageHelper reflects each file's change
                // in turn.
                StorageHelper storageHelper2 = StorageHelper.INSTANCE;
                StorageHelper.loadByKey(key);
                StorageHelper.loadFolders(key, index);
                StorageHelper.loadMediaCount(key, index, ctx);
                // Only flipped files add their size. With files of 40, 60 and 100 where only the
                // 40 was already selected, selecting adds 160.
                if (select != wasSelected) {
                    changedSize += fileData2.getTotalSize();
                }
            }
        }
        // The folder and category flags are set again after the loop. This also covers an empty or
        // null file list, where the loop never ran and the category keeps its original count.
        if (folderList != null) {
            baseDataModel = folderList.get(index);
        } else {
            baseDataModel = null;
        }
        if (baseDataModel != null) {
            BaseDataModel folderModel2;
            boolean noneSelected2;
            if (folderList != null && (folderModel2 = folderList.get(index)) != null
                    && folderModel2.getSelectedItems() == 0) {
                noneSelected2 = true;
            } else {
                noneSelected2 = false;
            }
            baseDataModel.setSelection(!noneSelected2);
        }
        // categoryData is used directly from here on; a null category has already thrown at the
        // count check above.
        categoryData.setSelectedItems(Long.valueOf(longValue));
        if (longValue == 0) {
            anySelected = false;
        } else {
            anySelected = true;
        }
        categoryData.setSelection(anySelected);
        // Final refresh before selectedSize is read, so the result reflects every change made
        // above.
        StorageHelper.loadByKey(key);
        StorageHelper.loadFolders(key, index);
        StorageHelper.loadMediaCount(key, index, ctx);
        // The total size of the files whose selection changed is used here. With selectedSize 500
        // and changed files totalling 200, selecting returns 700 and deselecting returns 300.
        if (select) {
            long selectedSize = StorageHelper.selectedSize;
            Long totalSize = categoryData.getTotalSize();
            Intrinsics.checkNotNull(totalSize);
            return Long.valueOf(changedSize + selectedSize);
        }
        long selectedSize2 = StorageHelper.selectedSize;
        Long totalSize2 = categoryData.getTotalSize();
        Intrinsics.checkNotNull(totalSize2);
        return Long.valueOf(selectedSize2 - changedSize);
    }
}
