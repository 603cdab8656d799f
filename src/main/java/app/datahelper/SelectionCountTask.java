/*
 * Runs one of two jobs chosen by the type code. Codes 0, 1 and 2 treat the stored value as a
 * CategoryData and return it after a null check; any other code treats it as a category key and
 * returns, as text, how many folders of that category in StorageHelper.categoryMap are marked
 * selected out of how many folders it has.
 */
package app.datahelper;

import com.example.transferdatamodel.models.BaseDataModel;
import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FoldersData;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

public final class SelectionCountTask implements Callable {
    public final int type;
    public final Object value;

    public SelectionCountTask(Object value, int type) {
        this.type = type;
        this.value = value;
    }

    @Override
    public final Object call() {
        switch (this.type) {
            case 0: {
                // The cast throws ClassCastException if value is not a CategoryData, so callers
                // must pair codes 0 to 2 with a category object.
                CategoryData categoryData = (CategoryData) this.value;
                Intrinsics.checkNotNullParameter(categoryData, "$categoryData");
                return categoryData;
            }
            case 1: {
                CategoryData categoryData = (CategoryData) this.value;
                Intrinsics.checkNotNullParameter(categoryData, "$categoryData");
                return categoryData;
            }
            case 2: {
                CategoryData categoryData = (CategoryData) this.value;
                Intrinsics.checkNotNullParameter(categoryData, "$categoryData");
                return categoryData;
            }
            default: {
                // Here value must be a String key; a missing map, category or folder list gives
                // 0/0.
                String key = (String) this.value;
                StorageHelper storageHelper = StorageHelper.INSTANCE;
                Intrinsics.checkNotNullParameter(key, "$key");
                HashMap<String, CategoryData> categoryMap = StorageHelper.categoryMap;
                CategoryData categoryData = categoryMap != null ? categoryMap.get(key) : null;
                ArrayList<FoldersData> list = categoryData != null ? categoryData.getFolderList() : null;
                long selectedFoldersCount = 0;
                long size;
                if (list != null) {
                    size = list.size();
                    // For an empty list the indices run 0 to -1, so lastIndex is -1 and the loop
                    // is skipped.
                    int lastIndex = CollectionsKt.getIndices(list).getLast();
                    if (lastIndex >= 0) {
                        int i = 0;
                        while (true) {
                            BaseDataModel dataModel = list.get(i);
                            int selectedFolder = 1;
                            // A null folder entry counts as not selected.
                            if (dataModel == null || !dataModel.isSelection()) {
                                selectedFolder = 0;
                            }

                            if (selectedFolder != 0) {
                                selectedFoldersCount++;
                            }
                            if (i == lastIndex) break;
                            i++;
                        }
                    }
                } else {
                    size = 0;
                }
                // Example: three folders with two selected give 2/3.
                return selectedFoldersCount + "/" + size;
            }
        }
    }
}
