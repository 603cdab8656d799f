/*
 * A Callable, so it can run on a background executor. It reads the shared
 * StorageHelper.categoryMap and walks every file of every folder in one category, summing total
 * and selected sizes. It writes the selected sum back onto that CategoryData, then formats both
 * sums with FileUtils.formatFileSize into one label.
 */
package app.datahelper;

import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FileData;
import com.example.transferdatamodel.models.FoldersData;
import com.evdadex.share.util.FileUtils;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Builds the "selected/total" size text for one category, the category-wide counterpart of
 * FolderSizeTextTask. As a side effect it recomputes the category's selected size from the
 * per-file flags.
 */
public final class DataSizeTextTask implements Callable<String> {
    public final String categoryKey;

    public DataSizeTextTask(String key) {
        this.categoryKey = key;
    }

    @Override
    public final String call() {
        HashMap<String, CategoryData> categoryMap = StorageHelper.categoryMap;
        // A null map or an unknown key leaves both sums at zero, and nothing is written back.
        CategoryData categoryData = categoryMap != null ? categoryMap.get(categoryKey) : null;
        long selectedSize = 0;
        long totalSize = 0;
        if (categoryData != null && categoryData.getFolderList() != null) {
            for (FoldersData folderData : categoryData.getFolderList()) {
                // Null folders and folders without a file list add nothing.
                if (folderData == null || folderData.getFileDataList() == null) continue;
                for (FileData fileData : folderData.getFileDataList()) {
                    totalSize += fileData.getTotalSize();
                    if (fileData.isSelection()) {
                        selectedSize += fileData.getTotalSize();
                    }
                }
            }
            // Overwrites the stored selected size, even when no file is selected, in which case it
            // becomes 0.
            categoryData.setSelectedSize(selectedSize);
        }
        String selectedSizeTxt = FileUtils.formatFileSize(selectedSize);
        String totalSizeTxt = FileUtils.formatFileSize(totalSize);
        // Expects "number unit" text. A result without a space has one part and falls through to
        // the plain form below.
        String[] selectedSizeParts = selectedSizeTxt.split(" ");
        String[] totalSizeParts = totalSizeTxt.split(" ");
        // Same unit on both sides: show it only once, e.g. "1.2/3.4 MB".
        if (selectedSizeParts.length > 1 && totalSizeParts.length > 1 && selectedSizeParts[1].equals(totalSizeParts[1])) {
            return selectedSizeParts[0] + "/" + totalSizeParts[0] + " " + totalSizeParts[1];
        }
        // For example, "512 KB" and "3.4 MB" have different units and give "512 KB/3.4 MB".
        return selectedSizeTxt + "/" + totalSizeTxt;
    }
}
