/*
 * The constructor captures the target state and the category key. call() walks that category's
 * folders and, for each file whose flag differs from the target, flips the flag and moves the
 * folder counters, the category counters and the ObservableLauncher totals by that file's values.
 * After the walk it posts the map back to categoryLive and posts a count-and-size message to
 * stateMessage. For the Images and Videos keys it also posts true to enabled.
 */
package app.datahelper;

import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FileData;
import com.example.transferdatamodel.models.FoldersData;
import com.evdadex.share.util.FileUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Selects or deselects every folder and file of one category in the single-selection state held in
 * categoryLive. It then republishes the map and the running totals and returns Unit.INSTANCE.
 */
public final class CategorySelectTask implements Callable {
        /**
         * Target single-selection state, applied to every folder and to every file that is not
         * already in it.
         */
        public final boolean $selected;
        /**
         * Key into the categoryLive map. An unknown key leaves all data untouched, but the map and
         * the message are still posted.
         */
        public final String $key;

        public CategorySelectTask(boolean $selected, String $key) {
            this.$selected = $selected;
            this.$key = $key;
        }

        @Override
        public final Object call() {
            boolean selected = $selected;
            String key = $key;

            StorageHelper storageHelper = StorageHelper.INSTANCE;
            HashMap<String, CategoryData> categoryDataHashMap = StorageHelper.categoryLive.getValue();
            // A null map or an unknown key gives null, and the whole walk is skipped.
            CategoryData datam = (categoryDataHashMap!=null) ? categoryDataHashMap.get(key) : null;
            if (datam != null) {
                List<FoldersData> list = datam.getFolderList();
                if (list != null) {
                    Iterator folderIterator = list.iterator();
                    while (folderIterator.hasNext()) {
                        Object folderItem = folderIterator.next();
                        FoldersData folderData = (FoldersData) folderItem;
                        // The folder flag is set unconditionally, while a file's flag changes only
                        // when it differs, so counters move only for files that actually change.
                        folderData.setSingleSelection(selected);
                        List<FileData> list2 = folderData.getFileDataList();
                        if(list2!=null){
                            Iterator fileIterator = list2.iterator();
                            while (fileIterator.hasNext()) {
                                Object fileItem = fileIterator.next();
                                FileData fileData = (FileData) fileItem;

                                // Skipping files already in the target state avoids double
                                // counting: selecting a folder of three files where one is already
                                // selected adds 2 items, not 3.
                                if (fileData.isSingleSelection()!=selected){
                                    fileData.setSingleSelection(selected);
                                    if (selected){
                                        // Folder and category counters move together, by one item
                                        // and by the file's total size.
                                        folderData.setSingleSelectedItems(folderData.getSingleSelectedItems()+1);
                                        folderData.setSingleSelectedSize(folderData.getSingleSelectedSize()+fileData.getTotalSize());
                                        datam.setSingleSelectedItems(datam.getSingleSelectedItems()+1);
                                        datam.setSingleSelectedSize(datam.getSingleSelectedSize()+fileData.getTotalSize());

                                    } else {
                                        folderData.setSingleSelectedItems(folderData.getSingleSelectedItems()-1);
                                        folderData.setSingleSelectedSize(folderData.getSingleSelectedSize()-fileData.getTotalSize());
                                        datam.setSingleSelectedItems(datam.getSingleSelectedItems()-1);
                                        datam.setSingleSelectedSize(datam.getSingleSelectedSize()-fileData.getTotalSize());
                                    }
                                    if (selected){
                                        // The running totals add the file's getTotalItems rather
                                        // than 1: lastCheckTime accumulates item counts and
                                        // lastUpdateTime accumulates sizes.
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
                }
            }
            StorageHelper storageHelper2 = StorageHelper.INSTANCE;
            // The same map instance is posted after the in-place edits, so observers get the
            // updated objects.
            StorageHelper.categoryLive.postValue(categoryDataHashMap);
        // The message has the form "<count> | <size>". A count of 12 gives "12 | " followed by
        // FileUtils.formatFileSize of the size total.
        StringBuilder sb =new StringBuilder((new StringBuilder()).append(ObservableLauncher.lastCheckTime).append(" | ").toString())
                .append(FileUtils.formatFileSize(ObservableLauncher.lastUpdateTime));
        String string = sb.toString();
        if (ObservableLauncher.stateMessage != null) ObservableLauncher.stateMessage.postValue ( string ) ;
            // Only the Images and Videos keys post true to enabled; for any other key enabled is
            // left unchanged.
            if (Intrinsics.areEqual(key,"Images") || Intrinsics.areEqual(key,"Videos"))
                if ( ObservableLauncher.enabled != null) ObservableLauncher.enabled.postValue(true) ;
        return Unit.INSTANCE;
        }
    }
