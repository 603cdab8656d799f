/*
 * Selects or clears one file, addressed by category key, folder index and file index, in
 * StorageHelper.categoryMap and adjusts the counts above it by one. It sets the file's flag and
 * selected count to 1 or 0, moves the folder's and the category's selected counts up or down by
 * one, and derives each of their selection flags from whether that count is now zero. After three
 * StorageHelper reloads it returns the global selected size plus or minus the file's total size.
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

public final class ToggleFileSelectionTask implements Callable {
    public final String categoryKey;
    public final int folderIndex;
    public final int fileIndex;
    public final boolean selected;
    public final Context context;

    public ToggleFileSelectionTask(String key, int folderIndex, int fileIndex, boolean selected, Context context) {
        this.categoryKey = key;
        this.folderIndex = folderIndex;
        this.fileIndex = fileIndex;
        this.selected = selected;
        this.context = context;
    }

    @Override
    public final Object call() {
        long selectedSize;
        String key = categoryKey;
        int folderIndex = this.folderIndex;
        int fileIndex = this.fileIndex;
        boolean selected = this.selected;
        Context context = this.context;
        Intrinsics.checkNotNullParameter(key, "$key");
        Intrinsics.checkNotNullParameter(context, "$mContext");
        StorageHelper storageHelper = StorageHelper.INSTANCE;
        HashMap<String, CategoryData> categoryMap = StorageHelper.categoryMap;
        BaseDataModel fileModel = null;
        CategoryData categoryData = categoryMap != null ? categoryMap.get(key) : null;
        Long selectedItems = categoryData != null ? categoryData.getSelectedItems() : null;
        // Fails with an exception when the category is missing; this is the category count before
        // the change.
        Intrinsics.checkNotNull(selectedItems);
        long selectedCount = selectedItems;
        ArrayList<FoldersData> folderList = categoryData != null ? categoryData.getFolderList() : null;
        FoldersData folderData;
        // folderList.get and fileList.get throw for indices outside the lists; the null checks
        // handle only missing containers and null entries.
        ArrayList<FileData> fileList = folderList != null && (folderData = folderList.get(folderIndex)) != null ? folderData.getFileDataList() : null;
        FileData fileData = fileList != null ? fileList.get(fileIndex) : null;
        if (fileData != null) {
            fileData.setSelection(selected);
        }
        if (fileData != null) {
            fileData.getFilePath();
        }
        if (!selected) {
            selectedCount -= 1;
            if (fileData != null) {
                fileData.setSelectedItems((long) 0);
            }
            BaseDataModel folder = folderList != null ? folderList.get(folderIndex) : null;
            if (folder != null) {
                BaseDataModel currentFolder;
                // Example: a folder with 4 selected files is left with 3 on clear; on select the
                // branch below gives 5.
                Long selectedItems2 = folderList != null && (currentFolder = folderList.get(folderIndex)) != null ? currentFolder.getSelectedItems() - 1L : null;
                Intrinsics.checkNotNull(selectedItems2);
                folder.setSelectedItems(selectedItems2);
            }
        } else {
            selectedCount += 1;
            if (fileData != null) {
                fileData.setSelectedItems((long) 1);
            }
            BaseDataModel folder = folderList != null ? folderList.get(folderIndex) : null;
            if (folder != null) {
                BaseDataModel currentFolder;
                Long selectedItems3 = folderList != null && (currentFolder = folderList.get(folderIndex)) != null ? currentFolder.getSelectedItems() + 1L : null;
                Intrinsics.checkNotNull(selectedItems3);
                folder.setSelectedItems(selectedItems3);
            }
        }
        BaseDataModel checkedFolder;
        // The flag is read back from the count just written, so this step must follow the two
        // branches above.
        boolean folderHasNoSelection = folderList != null && (checkedFolder = folderList.get(folderIndex)) != null && checkedFolder.getSelectedItems() == 0L;
        if (!folderHasNoSelection) {
            BaseDataModel folder = folderList != null ? folderList.get(folderIndex) : null;
            if (folder != null) {
                folder.setSelection(true);
            }
        } else {
            BaseDataModel folder2 = folderList != null ? folderList.get(folderIndex) : null;
            if (folder2 != null) {
                folder2.setSelection(false);
            }
        }
        if (categoryData != null) {
            categoryData.setSelectedItems(selectedCount);
        }
        // A category whose count reaches 0 is cleared; any other count marks it selected.
        if (selectedCount == 0) {
            categoryData.setSelection(false);
        } else {
            categoryData.setSelection(true);
        }
        // The reloads run before selectedSize is read, so the returned value builds on whatever
        // they leave in it.
        StorageHelper.loadByKey(key);
        StorageHelper.loadFolders(key, folderIndex);
        StorageHelper.loadMediaCount(key, folderIndex, context);
        if (selected) {
            selectedSize = StorageHelper.selectedSize;
            if (fileList != null) {
                fileModel = fileList.get(fileIndex);
            }
            Intrinsics.checkNotNull(fileModel);
            // Example: selected size 700 and file size 150 return 850 here and 550 on the clear
            // path below.
            return Long.valueOf(fileModel.getTotalSize() + selectedSize);
        }
        selectedSize = StorageHelper.selectedSize;
        if (fileList != null) {
            fileModel = fileList.get(fileIndex);
        }
        Intrinsics.checkNotNull(fileModel);
        return Long.valueOf(selectedSize - fileModel.getTotalSize());
    }
}
