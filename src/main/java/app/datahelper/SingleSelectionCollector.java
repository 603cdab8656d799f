/*
 * Builds the transfer list from the single selection held in StorageHelper.categoryMap. Unlike the
 * multi-selection path, categories and folders need only a positive size, while each file must be
 * single-selected and have a positive size. The copied files set the folder and category item
 * counts and sizes. The new folders go to StorageHelper.buildSelectedFiles, and the first
 * selectedFileList entry is then stamped with the selectedFiles JSON, transferredSize and the
 * timeLive estimate.
 */
package app.datahelper;

import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FileData;
import com.example.transferdatamodel.models.FoldersData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evdadex.share.util.FileUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Copies every single-selected file with a size into a new category tree,
 * stores the categories in {@link StorageHelper#selectedFiles} and returns the transfer list.
 */
public final class SingleSelectionCollector implements Callable<ArrayList<com.evdadex.share.models.FileData>> {
    public static final SingleSelectionCollector INSTANCE = new SingleSelectionCollector();

    @Override
    public final ArrayList<com.evdadex.share.models.FileData> call() {
        CategoryData category;

        StorageHelper storageInstance = StorageHelper.INSTANCE;
        Gson gson = new GsonBuilder().create();
        long totalSize = 0L;
        // Reset at the start; this method does not add to it directly.
        StorageHelper.transferredSize = 0L;
        String[] categoryKeys;
        Collection<String> keys;
        HashMap<String, CategoryData> hashMap = StorageHelper.categoryMap;
        if (hashMap != null && (keys = hashMap.keySet()) != null) {
            // The key array is a snapshot, so the loop visits the names present at this point.
            categoryKeys = keys.toArray(new String[0]);
        } else {
            categoryKeys = null;
        }
        // Throws NullPointerException when categoryMap is null.
        Intrinsics.checkNotNull(categoryKeys);
        int length = categoryKeys.length;
        for (int i = 0; i < length; i++) {
            StorageHelper storageInstance2 = StorageHelper.INSTANCE;
            HashMap<String, CategoryData> hashMap2Inner = StorageHelper.categoryMap;
            if (hashMap2Inner != null) {
                category = hashMap2Inner.get(categoryKeys[i]);
            } else {
                category = null;
            }
            // Throws if the key maps to a null category.
            Intrinsics.checkNotNull(category);

            // No selection flag is checked for the category; its size alone decides.
            if (category.getTotalSize() > 0L) {
                CategoryData selectedCatgory = new CategoryData();
                // Passes true where the multi-selection collector passes false.
                StorageHelper.copyCategory(selectedCatgory, category, true);

                ArrayList<FoldersData> selectedFolderList = new ArrayList<>();
                ArrayList<FoldersData> folders = category.getFolderList();

                long num;
                if (folders != null) {
                    num = 0L;
                    // foldersize2 sums one folder's single-selected sizes and is reset after every
                    // folder.
                    long foldersize2 = 0L;
                    for (FoldersData fodata : folders) {
                        if (fodata.getTotalSize() > 0L) {
                            FoldersData selectedFodata = new FoldersData();
                            StorageHelper storageInstance3 = StorageHelper.INSTANCE;
                            StorageHelper.copyFolderData(selectedFodata, fodata);

                            ArrayList<FileData> selectedFileList = new ArrayList<>();
                            ArrayList<FileData> fileDataList = fodata.getFileDataList();
                            if (fileDataList != null) {
                                for (FileData fileData : fileDataList) {
                                    if (fileData.isSingleSelection() && fileData.getTotalSize() > 0L) {
                                        FileData selectedFilaData = new FileData();
                                        StorageHelper storageInstance4 = StorageHelper.INSTANCE;
                                        StorageHelper.copyFileData(selectedFilaData, fileData);

                                        selectedFileList.add(selectedFilaData);
                                        // E.g. single-selected files of 120 and 80 bytes give
                                        // foldersize2 = 200; an unselected file in the same folder
                                        // adds nothing.
                                        foldersize2 = selectedFilaData.getTotalSize() + foldersize2;
                                    }
                                }
                            } else {
                                foldersize2 = 0L;
                            }
                            // Folders without any single-selected file are left out
                            if (selectedFileList.size() > 0) {
                                // A folder with 2 qualifying files adds 2 to num and their 200
                                // bytes to totalSize.
                                selectedFodata.setTotalItems(selectedFileList.size());
                                selectedFodata.setTotalSize(foldersize2);
                                selectedFodata.setTotalSizeTxt(FileUtils.formatFileSize(foldersize2));
                                selectedFodata.setFileDataList(selectedFileList);
                                totalSize += foldersize2;
                                num += (long) selectedFileList.size();
                                selectedFolderList.add(selectedFodata);
                            }
                        }
                        foldersize2 = 0L;
                    }
                } else {
                    // A category without a folder list keeps zero totals and is then left out of
                    // selectedFiles.
                    totalSize = 0L;
                    num = 0L;
                }
                selectedCatgory.setTotalItems(num);
                selectedCatgory.setTotalSize(totalSize);
                selectedCatgory.setTotalSizeTxt(FileUtils.formatFileSize(totalSize));
                selectedCatgory.setFolderList(selectedFolderList);
                StorageHelper storageInstance5 = StorageHelper.INSTANCE;
                StorageHelper.buildSelectedFiles(selectedFolderList, selectedCatgory);
                // Only a category with a positive size is stored, keyed by name, replacing any
                // entry with the same name.
                if (selectedCatgory.getTotalSize() > 0L) {
                    Map selectedFiles = StorageHelper.selectedFiles;
                    if (selectedFiles != null) {
                        String categoryName = selectedCatgory.getCategoryName();
                        Intrinsics.checkNotNull(categoryName);
                        selectedFiles.put(categoryName, selectedCatgory);
                    }
                }
                totalSize = 0L;
            }
        }
        // selectedFiles is not cleared in this method, so the JSON also holds whatever categories
        // it already had.
        String transferData = gson.toJson(StorageHelper.selectedFiles);

        // selectedFileList must not be empty; with no entry, get(0) throws
        // IndexOutOfBoundsException.
        StorageHelper.selectedFileList.get(0).setSharingData(transferData);
        StorageHelper.selectedFileList.get(0).setTotalFileSize(StorageHelper.transferredSize);

        // The estimate is timeLive's current value, which may be null.
        StorageHelper.selectedFileList.get(0).setEstimateTime(StorageHelper.timeLive.getValue());
        String logMsg = "DataaHelper totalFileSize " + StorageHelper.transferredSize + " " + FileUtils.formatFileSize(StorageHelper.transferredSize);

        System.out.println(logMsg);

        // Returns the shared static list itself, not a copy.
        return StorageHelper.selectedFileList;
    }
}
