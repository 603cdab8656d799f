/*
 * Builds a "selected/total" string for one folder of a category in StorageHelper.categoryMap,
 * counting the files whose selection flag is set. For example, a folder of 5 files with 2 selected
 * gives "2/5". An unknown key, a missing folder list or an index at or past the list size gives
 * "0/0", because both counters keep their starting zeros.
 */
package app.datahelper;

import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FileData;
import com.example.transferdatamodel.models.FoldersData;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public final class SelectedCountTask implements java.util.concurrent.Callable {
    public final int $folderIndex;
    public final String $key;

    public SelectedCountTask(final String $key, final int $folderIndex) {
        this.$key = $key;
        this.$folderIndex = $folderIndex;
    }

    @Override
    public final Object call() {
        String key = $key;
        final int folderIndex = $folderIndex;

        HashMap<String, CategoryData> categoryDataHashMap = StorageHelper.categoryMap;
        CategoryData categoryData = (categoryDataHashMap!=null) ? categoryDataHashMap.get(key) : null;
        long selectedCount = 0L;
        long totalSelectionCount = 0L;
        if(categoryData != null && categoryData.getFolderList()!=null
                && categoryData.getFolderList()!=null &&
                categoryData.getFolderList().size()>0 &&
                categoryData.getFolderList().size()>folderIndex ) {
            FoldersData folderData = categoryData.getFolderList().get(folderIndex);
            List<FileData> fileDataList = folderData!=null ? folderData.getFileDataList() : null;
            if (fileDataList != null) {
                totalSelectionCount += (long)fileDataList.size();
                // The loop bound is the total just added, which equals the file list size.
                for (int i=0;i< totalSelectionCount;i++){

                    if(fileDataList.get(i).isSelection()){
                        selectedCount++;
                    }
                }
            }
        }
        return selectedCount+"/"+totalSelectionCount;

    }
}
