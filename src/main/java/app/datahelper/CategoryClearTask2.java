/*
 * Clears the single-selection state of every category in categoryLive, down to each folder and
 * each file in those folders. Each object gets its single-selection flag set to false and its
 * selected size and item counters set to zero. Afterwards the two ObservableLauncher running
 * totals are reset to zero; the selection tasks use lastCheckTime for the selected item count and
 * lastUpdateTime for the selected size. The map is not reposted here but returned as the call
 * result, or an empty map when categoryLive holds none.
 */
package app.datahelper;

import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FileData;
import com.example.transferdatamodel.models.FoldersData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public final class CategoryClearTask2 implements Callable {

    /**
     * Shared instance; the class has no fields and call() works only on static state, so one
     * object can serve every submission.
     */
    public static final CategoryClearTask2 INSTANCE = new CategoryClearTask2();

    @Override
    public final Object call() {


            ObservableLauncher companion = ObservableLauncher.INSTANCE;
            StorageHelper storageHelper = StorageHelper.INSTANCE;
            // The map is read once, and every change below is made in place on the category,
            // folder and file objects it holds.
            HashMap<String, CategoryData> availableDataHashMap = StorageHelper.categoryLive.getValue();
            if (availableDataHashMap!=null) {
            Iterator dataIterator = availableDataHashMap.keySet().iterator();
            while (dataIterator.hasNext()) {
                    Object item = dataIterator.next();
                    String str = (String) item;
                    CategoryData categoryData = (CategoryData) availableDataHashMap.get(str);
                    if (categoryData != null) {
                        categoryData.setSingleSelection(false);
                    }

                    if (categoryData != null) {
                        categoryData.setSingleSelectedSize(0L);
                    }

                    if (categoryData != null) {
                        categoryData.setSingleSelectedItems(0L);
                    }

                    // Folders are visited only when the category has a folder list; a null list
                    // moves straight on to the next key.
                    if (categoryData != null && categoryData.getFolderList() != null) {
                    Iterator folderIterator = categoryData.getFolderList().iterator();

                        while(folderIterator.hasNext()) {
                            Object folderData = folderIterator.next();
                            FoldersData foldersData = (FoldersData) folderData;
                            foldersData.setSingleSelection(false);
                            foldersData.setSingleSelectedSize(0L);
                            foldersData.setSingleSelectedItems(0L);
                            List<FileData> list = foldersData.getFileDataList();
                            if (list != null) {
                            Iterator fileIterator = list.iterator();

                            while(fileIterator.hasNext()) {
                                Object item2 = fileIterator.next();
                                FileData fileData = (FileData)item2;
                                fileData.setSingleSelection(false);
                                fileData.setSingleSelectedSize(0L);
                                fileData.setSingleSelectedItems(0L);
                            }
                            }
                        }
                    }
                }
            }

            // Zeroing both totals matches the cleared flags: with nothing selected, the item count
            // and the size are both 0.
            ObservableLauncher.lastUpdateTime = 0L;
            ObservableLauncher.lastCheckTime = 0L;
        HashMap<String, CategoryData> availableData = availableDataHashMap;
        // A null map yields a new empty HashMap, so the result of call() is never null.
        if (availableDataHashMap==null){
            availableData = new HashMap<>();
        }
        return availableData;
    }

}
