/*
 * Builds a size label of the form selected/total for one folder of one category held in
 * StorageHelper.categoryMap. It sums the total size of each file in the folder, adds to the
 * selected sum only files whose selection flag is set, stores the selected sum back on the folder,
 * and formats both numbers with FileUtils.formatFileSize. When the category, folder list, folder
 * entry or index is missing, both sums stay 0 and no folder is changed.
 */
package app.datahelper;

import android.content.Context;

import com.example.transferdatamodel.models.BaseDataModel;
import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FileData;
import com.example.transferdatamodel.models.FoldersData;
import com.evdadex.share.util.FileUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public final class FolderSizeTextTask implements Callable {
    public final String categoryKey;
    public final int folderIndex;
    public final Context context;

    public FolderSizeTextTask(String key, int folderIndex, Context context) {
        this.categoryKey = key;
        this.folderIndex = folderIndex;
        this.context = context;
    }

    @Override
    public final Object call() {
        String key = categoryKey;
        int folderIndex = this.folderIndex;
        String keyParameterName = "$key";
        Context context = this.context;
        Intrinsics.checkNotNullParameter(key, keyParameterName);
        Intrinsics.checkNotNullParameter(context, "$mContext");
        HashMap<String, CategoryData> categoryMap = StorageHelper.categoryMap;
        CategoryData categoryData = categoryMap != null ? categoryMap.get(key) : null;
        ArrayList<FoldersData> folderList = categoryData != null ? categoryData.getFolderList() : null;
        long selectedSize = 0;
        long totalSize = 0;
        // A folderIndex at or past the list size skips the whole block instead of throwing.
        if (folderList != null && folderList.size() > folderIndex) {
            FoldersData folderData = folderList.get(folderIndex);
            ArrayList<FileData> fileList = folderData != null ? folderData.getFileDataList() : null;
            if (fileList != null) {
                int arraysize = fileList.size();
                for (int i = 0; i < arraysize; i++) {
                    totalSize += fileList.get(i).getTotalSize();
                    if (fileList.get(i).isSelection()) {
                        selectedSize += fileList.get(i).getTotalSize();
                    }
                }
            }
            BaseDataModel folder = folderList.get(folderIndex);
            if (folder != null) {
                // Overwrites the folder's stored selected size with the freshly computed sum on
                // every call.
                folder.setSelectedSize(selectedSize);
            }
        }
        String totalSizeTxt = FileUtils.formatFileSize(totalSize);
        String selectedSizeTxt = FileUtils.formatFileSize(selectedSize);
        Intrinsics.checkNotNullExpressionValue(selectedSizeTxt, "selectedSizeTxt");
        // Each formatted text is split on single spaces; a text with at least two parts is treated
        // as number then unit.
        List selectedSizeParts = StringsKt.split(selectedSizeTxt, new String[]{" "}, false, 0);
        Intrinsics.checkNotNullExpressionValue(totalSizeTxt, "totalSizeTxt");
        List totalSizeParts = StringsKt.split(totalSizeTxt, new String[]{" "}, false, 0);

        // Same unit on both sides: show it only once
        if (!(selectedSizeParts.size() > 1) || !(totalSizeParts.size() > 1) || !Intrinsics.areEqual(selectedSizeParts.get(1), totalSizeParts.get(1))) {
            return selectedSizeTxt + "/" + totalSizeTxt;
        }
        // Example: if the texts are 12 MB and 40 MB, the units match and the result is 12/40 MB;
        // 512 KB and 2 MB differ and give 512 KB/2 MB.
        return (String) selectedSizeParts.get(0) + "/" + (String) totalSizeParts.get(0) + " " + (String) totalSizeParts.get(1);

    }
}
