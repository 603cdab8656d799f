/*
 * Builds the transfer list from the multi-selection held in StorageHelper.categoryMap. For each
 * selected category with a positive size, it copies each selected folder with a positive size, and
 * inside it each selected file with a positive size, into fresh model objects. It then recomputes
 * folder and category item counts and sizes from the copied files and passes the new folders to
 * StorageHelper.buildSelectedFiles. After all categories, the first entry of
 * StorageHelper.selectedFileList is stamped with the JSON of selectedFiles, transferredSize and
 * the timeLive estimate.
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
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Copies every selected category, folder and file with a size into a new category tree,
 * stores the categories in {@link StorageHelper#selectedFiles} and returns the transfer list.
 */
public final class SelectionCollector implements Callable<ArrayList<com.evdadex.share.models.FileData>> {
    public static final SelectionCollector INSTANCE = new SelectionCollector();

    @Override
    public final ArrayList<com.evdadex.share.models.FileData> call() {
        CategoryData category;
        FoldersData fodata;
        Iterator<FoldersData> iterator;

        StorageHelper storageInstance = StorageHelper.INSTANCE;
        Gson gson = new GsonBuilder().create();
        long totalSize = 0L;
        // Reset at the start; nothing in this method adds to it directly.
        StorageHelper.transferredSize = 0L;
        String[] categoryKeys;
        Collection<String> keys;
        HashMap<String, CategoryData> hashMap = StorageHelper.categoryMap;
        if (hashMap != null && (keys = hashMap.keySet()) != null) {
            // Keys are copied to an array first, so the loop runs over a fixed snapshot of the
            // category names.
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
            if (category.isSelection() && category.getTotalSize() > 0L) {
                CategoryData selectedCategory = new CategoryData();
                StorageHelper.copyCategory(selectedCategory, category, false);

                ArrayList<FoldersData> selectedFolderList = new ArrayList<>();
                ArrayList<FoldersData> folders = category.getFolderList();
                long totalItems;
                if (folders != null) {
                    iterator = folders.iterator();
                    totalItems = 0L;
                    // foldersize2 holds the selected size of one folder and is reset after each
                    // folder, selected or not.
                    long foldersize2 = 0L;
                    for (; iterator.hasNext(); ) {
                        fodata = iterator.next();
                        if (fodata.isSelection() && fodata.getTotalSize() > 0L) {
                            FoldersData selectedFodata = new FoldersData();
                            StorageHelper storageInstance4 = StorageHelper.INSTANCE;
                            StorageHelper.copyFolderData(selectedFodata, fodata);

                            ArrayList<FileData> selectedFileList = new ArrayList<>();
                            ArrayList<FileData> fileDataList = fodata.getFileDataList();
                            if (fileDataList != null) {
                                for (Iterator<FileData> fdsIterator2 = fileDataList.iterator(); fdsIterator2.hasNext();) {
                                    FileData fileData = fdsIterator2.next();
                                    if (fileData.isSelection() && fileData.getTotalSize() > 0L) {
                                        FileData selectedFilaData = new FileData();
                                        StorageHelper storageInstance5 = StorageHelper.INSTANCE;
                                        StorageHelper.copyFileData(selectedFilaData, fileData);

                                        selectedFileList.add(selectedFilaData);
                                        // E.g. selected files of 100 and 250 bytes next to an
                                        // unselected 400-byte one give foldersize2 = 350 and add 2
                                        // items.
                                        foldersize2 = selectedFilaData.getTotalSize() + foldersize2;
                                    }
                                }
                            } else {
                                foldersize2 = 0L;
                            }
                            // A selected folder is kept even if none of its files qualify; it then
                            // carries 0 items and size 0.
                            selectedFodata.setTotalItems(selectedFileList.size());
                            selectedFodata.setTotalSize(foldersize2);
                            selectedFodata.setTotalSizeTxt(FileUtils.formatFileSize(foldersize2));
                            selectedFodata.setFileDataList(selectedFileList);
                            // totalSize sums the folders of the current category and is reset once
                            // the category is done.
                            totalSize += foldersize2;

                            totalItems += (long) selectedFileList.size();
                            selectedFolderList.add(selectedFodata);
                        }
                        foldersize2 = 0L;
                    }
                } else {
                    // With no folder list the copy keeps zero totals, so the size check below
                    // leaves it out of selectedFiles.
                    totalSize = 0L;
                    totalItems = 0L;
                }
                selectedCategory.setTotalItems(totalItems);
                selectedCategory.setTotalSize(totalSize);
                selectedCategory.setTotalSizeTxt(FileUtils.formatFileSize(totalSize));
                selectedCategory.setFolderList(selectedFolderList);
                StorageHelper storageInstance6 = StorageHelper.INSTANCE;
                StorageHelper.buildSelectedFiles(selectedFolderList, selectedCategory);
                // Only categories with a positive size are stored, keyed by name; a repeated name
                // replaces the earlier entry.
                if (selectedCategory.getTotalSize() > 0L) {
                    Map selectedFiles = StorageHelper.selectedFiles;
                    if (selectedFiles != null) {
                        String categoryName = selectedCategory.getCategoryName();
                        Intrinsics.checkNotNull(categoryName);
                        selectedFiles.put(categoryName, selectedCategory);
                    }
                }
                totalSize = 0L;
            }
        }
        // selectedFiles is not cleared here, so the JSON includes any categories it already held.
        String transferData = gson.toJson(StorageHelper.selectedFiles);
        // selectedFileList must hold at least one entry; when it is empty, get(0) throws
        // IndexOutOfBoundsException.
        StorageHelper.selectedFileList.get(0).setSharingData(transferData);
        StorageHelper.selectedFileList.get(0).setTotalFileSize(StorageHelper.transferredSize);
        StorageHelper.selectedFileList.get(0).setEstimateTime(StorageHelper.timeLive.getValue());
        String logMsg = "DataaHelper totalFileSize " + StorageHelper.transferredSize + " " + FileUtils.formatFileSize(StorageHelper.transferredSize);
        System.out.println(logMsg);
        return StorageHelper.selectedFileList;
    }
}
