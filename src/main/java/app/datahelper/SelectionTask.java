/*
 * Performs one of two selection jobs, chosen by kind, which is set by the constructor used. Kind 0
 * sets the selection flag on a category in StorageHelper.categoryMap and on all its folders and
 * files, recounts selected items per folder and category, and returns StorageHelper.selectedSize
 * adjusted by the category's total size. Kind 1 sets the single-selection flag on the folders of a
 * category in categoryLive whose path matches, then rebuilds every category's single-selection
 * totals from its folders. It then recomputes the ObservableLauncher running totals and posts the
 * map, enabled and a count-and-size message.
 */
package app.datahelper;

import android.content.Context;
import android.util.Log;

import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FileData;
import com.example.transferdatamodel.models.FoldersData;
import com.evdadex.share.util.FileUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public final class SelectionTask implements Callable {
    // 0: select a whole category (extra is a Context), 1: single-select one folder (extra is the folder path)
    public final int kind;
    /**
     * Category key, used by both kinds.
     */
    public final String $key;
    public final boolean $selected;
    /**
     * Holds a Context for kind 0 and a folder path String for kind 1; call() casts it according to
     * kind, which the same constructor sets.
     */
    public final Object $extra;

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                String key = $key;
                boolean selected = $selected;
                Context mContext = (Context) $extra;
                HashMap<String, CategoryData> map = StorageHelper.categoryMap;
                CategoryData sts = (map!=null) ? map.get(key) : null;
                // With no matching category nothing changes, and the current selectedSize is
                // returned as is.
                if (sts == null) {
                    return StorageHelper.selectedSize;
                }
                sts.setSelection(selected);

                ArrayList<FoldersData> folderList = sts.getFolderList();
                // getIndices gives 0 to size-1; for an empty list, first is 0 and last is -1, so
                // the row2 <= lastRow test skips the loop.
                IntRange row = folderList != null ? CollectionsKt.getIndices(folderList) : null;
                int row2 = row.getFirst();
                int lastRow = row.getLast();
                long selectedCount;

                if (row2 <= lastRow) {
                    selectedCount = 0L;
                    // The loop breaks after handling the last index, so it visits rows first
                    // through last exactly once.
                    while (true) {
                        folderList.get(row2).setSelection(selected);
                        Log.e("DataHelper selected", String.valueOf(selectedCount));
                        ArrayList<FileData> datam = folderList.get(row2).getFileDataList();
                        IntRange col = datam != null ? CollectionsKt.getIndices(datam) : null;

                        int col2 = col.getFirst();
                        int lastCol = col.getLast();
                        if (col2 <= lastCol) {
                            while(true) {
                                // Every file gets the same flag, so each pass sets the folder
                                // count to its full file count when selecting and to 0 when not; a
                                // folder of 4 files ends at 4 or 0.
                                datam.get(col2).setSelection(selected);
                                if (datam.get(col2).isSelection()) {
                                    datam.get(col2).setSelectedItems(1L);
                                    folderList.get(row2).setSelectedItems(folderList.get(row2).getFileDataList().size());
                                } else {
                                    datam.get(col2).setSelectedItems(0L);
                                    folderList.get(row2).setSelectedItems(0L);
                                }

                                if (col2 == lastCol) {
                                    break;
                                }

                                ++col2;
                            }
                        }
                        // selectedCount sums the folder counts, so folders of 4 and 3 files give 7
                        // when selecting.
                        selectedCount += folderList.get(row2).getSelectedItems();
                        if (row2 == lastRow) {
                            break;
                        }
                        ++row2;
                    }
                } else {
                    selectedCount = 0L;
                }
                // Deselecting stores 0 directly instead of the summed count.
                if (selected) {
                    sts.setSelectedItems(selectedCount);
                } else {
                    sts.setSelectedItems(0L);
                }

                // The result is computed, not stored: with selectedSize 1200 and a category of
                // total size 500, selecting returns 1700 and deselecting returns 700.
                // StorageHelper.selectedSize itself is not changed here.
                return selected ? sts.getTotalSize() + StorageHelper.selectedSize : StorageHelper.selectedSize - sts.getTotalSize();
            }
            default: {
                boolean selected = this.$selected;
                String key = this.$key;
                String folderName = (String) this.$extra;
                ObservableLauncher companion = ObservableLauncher.INSTANCE;
                // Both totals are zeroed first because they are rebuilt below by summing over
                // every category.
                ObservableLauncher.lastCheckTime = 0L;
                ObservableLauncher.lastUpdateTime = 0L;

                StorageHelper storageHelper = StorageHelper.INSTANCE;
                HashMap<String, CategoryData> categoryDataHashMap = StorageHelper.categoryLive.getValue();
                CategoryData categoryData = (categoryDataHashMap!=null) ? categoryDataHashMap.get(key) : null;
                if (categoryData != null) {
                    List<FoldersData> list = categoryData.getFolderList();
                    if (list != null) {
                        Iterator folderIterator = list.iterator();
                        while(folderIterator.hasNext()) {
                            Object folderItem = folderIterator.next();
                            FoldersData datam = (FoldersData) folderItem;
                            // Folders are matched by exact path, and every folder with that path
                            // gets the change.
                            if (Intrinsics.areEqual(folderName, datam.getFolderPath())) {
                                datam.setSingleSelection(selected);
                                //FOR SELECTION
                                if (selected) {
                                    // Selecting resets the folder counters first, so the per-file
                                    // additions give exact totals: files of 10, 20 and 30 end at 3
                                    // items and 60. Deselecting clears the counters.
                                    datam.setSingleSelectedItems(0);
                                    datam.setSingleSelectedSize(0);
                                }

                                List<FileData> list2 ;
                                list2 = datam.getFileDataList();
                                if (list2 != null) {
                                    Iterator fileIterator = list2.iterator();

                                    while(fileIterator.hasNext()) {
                                        Object fileItem = fileIterator.next();
                                        FileData fileData = (FileData) fileItem;

                                        fileData.setSingleSelection(selected);
                                        if (selected) {
                                            // Each selected file adds one item and its total size
                                            // to the folder's single-selection counters.
                                            datam.setSingleSelectedItems(datam.getSingleSelectedItems() + 1);
                                            datam.setSingleSelectedSize(datam.getSingleSelectedSize() + fileData.getTotalSize());
                                        } else {
                                            datam.setSingleSelectedItems(0);
                                            datam.setSingleSelectedSize(0);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Every category's single-selection totals are rebuilt from its folders, not just
                // the edited one. For example, categories whose folders hold 3 and 2 selected
                // items give lastCheckTime 5.
                if (categoryDataHashMap != null) {
                    Iterator keyIterator = categoryDataHashMap.keySet().iterator();

                    while(keyIterator.hasNext()) {
                        String key1 = (String) keyIterator.next();
                        CategoryData categoryData1 = categoryDataHashMap.get(key1);
                        if (categoryData1 != null) {
                            // Category counters are zeroed before the folder sums are added, so
                            // repeated runs do not accumulate.
                            categoryData1.setSingleSelectedItems(0L);
                        }

                        if (categoryData1 != null) {
                            categoryData1.setSingleSelectedSize(0L);
                        }

                        if (categoryData1 != null) {
                            List<FoldersData> list2 = categoryData1.getFolderList();
                            if (list2 != null) {
                                Iterator totalIterator = list2.iterator();

                                while(totalIterator.hasNext()) {
                                    FoldersData TotalFiles = (FoldersData) totalIterator.next();
                                    categoryData1.setSingleSelectedItems(categoryData1.getSingleSelectedItems() + TotalFiles.getSingleSelectedItems());
                                    categoryData1.setSingleSelectedSize(categoryData1.getSingleSelectedSize() + TotalFiles.getSingleSelectedSize());
                                }
                            }
                        }

                        // A null category adds 0 to both running totals.
                        ObservableLauncher.lastCheckTime += categoryData1 != null ? categoryData1.getSingleSelectedItems() : 0L;
                        ObservableLauncher.lastUpdateTime += categoryData1 != null ? categoryData1.getSingleSelectedSize() : 0L;
                    }
                }

                StorageHelper storageHelper2 = StorageHelper.INSTANCE;
                // The map is posted only after all totals are rebuilt, so observers see counters
                // that agree with the flags.
                StorageHelper.categoryLive.postValue(categoryDataHashMap);
                // Unlike the per-category task, enabled is posted here for every key.
                if (ObservableLauncher.enabled != null) {
                    ObservableLauncher.enabled.postValue(true);
                }

                // Same "<count> | <size>" message form as the per-category task, built from the
                // freshly summed totals.
                StringBuilder stringBuilder = new StringBuilder((new StringBuilder()).append(ObservableLauncher.lastCheckTime).append(" | ").toString())
                    .append(FileUtils.formatFileSize(ObservableLauncher.lastUpdateTime));
                String string = stringBuilder.toString();
                if (ObservableLauncher.stateMessage != null) {
                    ObservableLauncher.stateMessage.postValue(string);
                }

                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Creates a kind 0 task; the Context goes into $extra.
     */
    public SelectionTask(final String $key, final boolean $selected, final Context $mContext) {
        this.kind = 0;
        this.$key = $key;
        this.$selected = $selected;
        this.$extra = $mContext;
    }

    /**
     * Creates a kind 1 task. The parameter order differs from the kind 0 constructor, with
     * selected first and then key.
     */
    public SelectionTask(boolean $selected, String $key, String $folderName) {
        this.kind = 1;
        this.$selected = $selected;
        this.$key = $key;
        this.$extra = $folderName;
    }
}
