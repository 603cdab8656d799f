/*
 * Changes the single selection held in the category map of StorageHelper.categoryLive and keeps
 * the running totals in step. For the category under key it walks every folder and file and flips
 * singleSelection on the files that match. Each flipped file moves the folder's and category's
 * single-selected item count and size, and then each folder's own flag is set. The item and size
 * totals in ObservableLauncher.lastCheckTime and lastUpdateTime move too, and are posted as text
 * to stateMessage. The objects are changed in place, and the same map is posted back to
 * categoryLive so observers see the change.
 */
package app.datahelper;

import androidx.lifecycle.LiveData;

import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FileData;
import com.example.transferdatamodel.models.FoldersData;
import com.evdadex.share.util.FileUtils;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * Updates the single selection of files: mode 0 toggles one file (value is its FileData),
 * any other mode toggles every file with the given creation date (value is that date).
 */
public final class SelectionUpdateTask implements Callable<Object> {
    /**
     * Name of the category in the categoryLive map; in mode 0, Audio and Documents get different
     * folder handling.
     */
    public final String key;
    public final Object value;
    /**
     * The state to set: true selects and false deselects, and the counters move up or down to
     * match.
     */
    public final boolean selected;
    public final int mode;

    public SelectionUpdateTask(boolean selected, String key,Object value, int mode) {
        this.mode = mode;
        this.selected=selected;
        this.key=key;
        this.value=value;
    }
    @Override
    public final Object call() {
        CategoryData category;
        ArrayList<FoldersData> folderList;
        Iterator<FoldersData> folderIterator;
        switch (mode) {
            case 0: {
                FileData selectedFile = (FileData) value;
                Intrinsics.checkNotNullParameter(key, "$key");
                Intrinsics.checkNotNullParameter(selectedFile, "$fileData");
                StorageHelper storageInstance = StorageHelper.INSTANCE;
                // The map is read from LiveData and changed in place; a null map or unknown key
                // skips the walk, but the ObservableLauncher totals below still change.
                HashMap<String, CategoryData> map = StorageHelper.categoryLive.getValue();
                category = (map != null ? map.get(key) : null);
                if (category != null) {
                    folderList = category.getFolderList();
                    if (folderList != null) {
                        folderIterator = folderList.iterator();
                        for (; folderIterator.hasNext();) {
                            FoldersData folder = folderIterator.next();
                            // Saved before the files change, so the flag set below can be compared
                            // with it.
                            boolean wasSingleSelection = folder.isSingleSelection();
                            ArrayList<FileData> fileDataList = folder.getFileDataList();
                            if (fileDataList != null) {
                                Iterator<FileData> fileIterator = fileDataList.iterator();
                                for (; fileIterator.hasNext();) {
                                    FileData fileData = fileIterator.next();
                                    // Files are matched by path, so every entry with that path in
                                    // any folder of the category is updated.
                                    if (Intrinsics.areEqual(fileData.getFilePath(), selectedFile.getFilePath())) {
                                        fileData.setSingleSelection(selected);
                                        if (selected) {
                                            long folderItems = folder.getSingleSelectedItems();
                                            // E.g. a folder at 2 items and 300 bytes becomes 3
                                            // items and 450 bytes when a 150-byte file is
                                            // selected; the category counters move the same way.
                                            folder.setSingleSelectedItems(folderItems + 1);
                                            long folderSize = folder.getSingleSelectedSize();
                                            folder.setSingleSelectedSize(folderSize + fileData.getTotalSize());
                                            long updatedFolderItems = category.getSingleSelectedItems();
                                            category.setSingleSelectedItems(updatedFolderItems + 1);
                                            long updatedFolderSize = category.getSingleSelectedSize();
                                            category.setSingleSelectedSize(updatedFolderSize + fileData.getTotalSize());
                                        } else {
                                            long folderItems = folder.getSingleSelectedItems();
                                            folder.setSingleSelectedItems(folderItems - 1);
                                            long folderSize = folder.getSingleSelectedSize();
                                            folder.setSingleSelectedSize(folderSize - fileData.getTotalSize());
                                            long updatedFolderItems = category.getSingleSelectedItems();
                                            category.setSingleSelectedItems(updatedFolderItems - 1);
                                            long updatedFolderSize = category.getSingleSelectedSize();
                                            category.setSingleSelectedSize(updatedFolderSize - fileData.getTotalSize());
                                            long currentFolderSize = updatedFolderSize;
                                            category.setSingleSelectedSize(currentFolderSize - fileData.getTotalSize());
                                        }
                                    }

                                }
                            }
                            // Audio and Documents folders follow the toggled file directly
                            if (!Intrinsics.areEqual(key, "Audio") && !Intrinsics.areEqual(key, "Documents")) {
                                // Every folder of the category is rechecked here, not only the one
                                // holding the file; it is flagged only when all its items are
                                // selected, e.g. 4 of 4 but not 3 of 4.
                                folder.setSingleSelection(folder.getSingleSelectedItems() == folder.getTotalItems());
                            } else {
                                folder.setSingleSelection(selected);
                            }
                            // enabled is posted only when a folder's flag actually changed.
                            if (wasSingleSelection != folder.isSingleSelection()) {
                                androidx.lifecycle.MutableLiveData<Boolean> enabledLive = ObservableLauncher.enabled;
                                if (enabledLive != null) {
                                    enabledLive.postValue(Boolean.TRUE);
                                }
                            }
                        }
                    }
                }
                // The totals move by the passed file's own item count and size, whether or not a
                // matching file was found in the map.
                if (selected) {
                    ObservableLauncher.lastCheckTime += selectedFile.getTotalItems();
                    ObservableLauncher.lastUpdateTime += selectedFile.getTotalSize();
                }
                else {
                    ObservableLauncher.lastCheckTime -= selectedFile.getTotalItems();
                    ObservableLauncher.lastUpdateTime -= selectedFile.getTotalSize();
                }
                // Status text has the form "items | size", with the size formatted by
                // FileUtils.formatFileSize.
                String logMsg = ObservableLauncher.lastCheckTime + " | " + FileUtils.formatFileSize(ObservableLauncher.lastUpdateTime);
                androidx.lifecycle.MutableLiveData<String> stateLive = ObservableLauncher.stateMessage;
                if (stateLive != null) {
                    stateLive.postValue(logMsg);
                }
                // postValue hands the map to the main thread, so this callable can run on a
                // worker; posting the same map object is what tells observers about the in-place
                // changes.
                StorageHelper.categoryLive.postValue(map);
                LiveData selectedSizeLive = ObservableLauncher.stateMessage;
                String totalLog = "totalSelectedSize " + (selectedSizeLive != null ? (String) selectedSizeLive.getValue() : null);
                Intrinsics.checkNotNullParameter(totalLog, "logMsg");
                break;
            }
            default: {
                // In this mode value is the creation date string, compared with each file's
                // creation date.
                String creationDate = (String) value;
                Intrinsics.checkNotNullParameter(key, "$key");
                Intrinsics.checkNotNullParameter(creationDate, "$creationDate");
                StorageHelper storageInstance = StorageHelper.INSTANCE;
                HashMap<String, CategoryData> map2 = StorageHelper.categoryLive.getValue();
                category = (map2 != null ? map2.get(key) : null);
                if (category != null) {
                    folderList = category.getFolderList();
                    if (folderList != null) {
                        folderIterator = folderList.iterator();
                        for (; folderIterator.hasNext();) {
                            FoldersData folder = folderIterator.next();
                            ArrayList<FileData> fileDataList = folder.getFileDataList();
                            if (fileDataList != null) {
                                Iterator<FileData> fileIterator = fileDataList.iterator();
                                for (; fileIterator.hasNext();) {
                                    FileData fileData = fileIterator.next();
                                    // Intrinsics.areEqual is null-safe: a null date matches files
                                    // whose creation date is also null.
                                    if (Intrinsics.areEqual(creationDate, fileData.getCreationDate())) {
                                        boolean isSel = fileData.isSingleSelection();
                                        // Only files whose state actually changes are counted
                                        if (isSel != selected) {
                                            fileData.setSingleSelection(selected);
                                            // E.g. two files share the date and one is already
                                            // selected: selecting the date flips only the other,
                                            // so the counters grow by one file.
                                            if (selected) {
                                                long folderItems = folder.getSingleSelectedItems();
                                                folder.setSingleSelectedItems(folderItems + 1);
                                                long folderSize = folder.getSingleSelectedSize();
                                                folder.setSingleSelectedSize(folderSize + fileData.getTotalSize());
                                                long updatedFolderItems = category.getSingleSelectedItems();
                                                category.setSingleSelectedItems(updatedFolderItems + 1);
                                                long updatedFolderSize = category.getSingleSelectedSize();
                                                category.setSingleSelectedSize(updatedFolderSize + fileData.getTotalSize());
                                            } else {

                                                long folderItems = folder.getSingleSelectedItems();
                                                folder.setSingleSelectedItems(folderItems - 1);
                                                long folderSize = folder.getSingleSelectedSize();
                                                folder.setSingleSelectedSize(folderSize - fileData.getTotalSize());
                                                long updatedFolderItems = category.getSingleSelectedItems();
                                                category.setSingleSelectedItems(updatedFolderItems - 1);
                                                long updatedFolderSize = category.getSingleSelectedSize();
                                                category.setSingleSelectedSize(updatedFolderSize - fileData.getTotalSize());
                                            }
                                            // Here the totals use each flipped file's own item
                                            // count and size, so they only move for real changes.
                                            if (selected) {
                                                ObservableLauncher.lastCheckTime += fileData.getTotalItems();
                                                ObservableLauncher.lastUpdateTime += fileData.getTotalSize();
                                            } else {
                                                ObservableLauncher.lastCheckTime -= fileData.getTotalItems();
                                                ObservableLauncher.lastUpdateTime -= fileData.getTotalSize();
                                            }
                                        }
                                    }
                                }
                            }
                            // Unlike mode 0, every folder, Audio and Documents included, is
                            // flagged only when all its items are selected.
                            long selectedItems = folder.getSingleSelectedItems();
                            folder.setSingleSelection(selectedItems == folder.getTotalItems());
                        }
                    }
                }
                StorageHelper storageInstance2 = StorageHelper.INSTANCE;
                // The map goes back to observers even if no file matched.
                StorageHelper.categoryLive.postValue(map2);
                androidx.lifecycle.MutableLiveData<Boolean> enabledLive = ObservableLauncher.enabled;
                if (enabledLive != null) {
                    // In this mode enabled is posted on every call, changed or not.
                    enabledLive.postValue(Boolean.TRUE);
                }
                String logMsg2 = ObservableLauncher.lastCheckTime + " | " + FileUtils.formatFileSize(ObservableLauncher.lastUpdateTime);
                androidx.lifecycle.MutableLiveData<String> stateLive = ObservableLauncher.stateMessage;
                if (stateLive != null) {
                    stateLive.postValue(logMsg2);
                }
                break;
            }
        }
        // Both modes return Unit, so callers get nothing beyond the side effects.
        return Unit.INSTANCE;
    }
}
