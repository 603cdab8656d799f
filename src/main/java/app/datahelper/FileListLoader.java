/*
 * Builds the transfer queue for one category, or hands back the main-thread scheduler. Mode 0
 * walks StorageHelper.selectedCategory folder by folder and file by file. Each file that exists on
 * disk becomes a share FileData carrying its folder and file positions, and its size is summed
 * into StorageHelper.transferredSize. Entries with a positive size are appended to
 * StorageHelper.pendingFileList, and the category is recorded in StorageHelper.folderMap. The
 * first queued entry then receives the folderMap JSON, the summed size and the estimate from
 * timeLive, while mode 1 returns AndroidSchedulers.mainThread().
 */
package app.datahelper;

import android.util.Log;

import com.example.transferdatamodel.models.BaseDataModel;
import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FileData;
import com.example.transferdatamodel.models.FoldersData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evdadex.share.util.FileUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

public final class FileListLoader implements Callable<Object> {
    /**
     * Shared instances: DATA_LOADER builds the queue, while CONFIG_LOADER, like any mode other
     * than 0, returns the main-thread scheduler.
     */
    public static final FileListLoader DATA_LOADER = new FileListLoader(0);
    public static final FileListLoader CONFIG_LOADER = new FileListLoader(1);
    public final int mode;

    public FileListLoader(int i) { this.mode = i; }

    @Override
    public final Object call() {
        switch (mode) {
            case 0: {
                // Turns the files of the selected category into transfer entries
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.create();
                // Reset first because the loop below only adds to it; without this, a second call
                // would start from the previous total.
                StorageHelper.transferredSize = 0L;
                BaseDataModel baseDataModel2 = StorageHelper.selectedCategory;
                Long totalSizeNotNull;
                if (baseDataModel2 != null) {
                    totalSizeNotNull = baseDataModel2.getTotalSize();
                } else {
                    totalSizeNotNull = null;
                }
                // Throws NullPointerException when no category is selected or its total size is
                // null, so selectedCategory must be set before the call.
                Intrinsics.checkNotNull(totalSizeNotNull);
                // An empty category skips the walk. The code after it reads
                // pendingFileList.get(0) only when the list is not empty.
                if (totalSizeNotNull > 0L) {
                    CategoryData categoryData = StorageHelper.selectedCategory;
                    if (categoryData != null) {
                        ArrayList<FoldersData> folderDataList = categoryData.getFolderList();
                        if (folderDataList != null) {
                            CategoryData category = StorageHelper.selectedCategory;
                            Intrinsics.checkNotNull(category);
                            // folderIndex, together with the file index below, is stored in each
                            // entry as the selected folder and file position.
                            int length = folderDataList.size();
                            for (int folderIndex = 0; folderIndex < length; folderIndex++) {
                                FoldersData folder = folderDataList.get(folderIndex);
                                Intrinsics.checkNotNullExpressionValue(folder, "folderdDataList[i]");
                                ArrayList<FileData> fds1 = folder.getFileDataList();
                                IntRange range;
                                if (fds1 != null) {
                                    range = CollectionsKt.getIndices(fds1);
                                } else {
                                    range = null;
                                }
                                // A folder whose file list is null leaves range null, and this
                                // check throws.
                                Intrinsics.checkNotNull(range);
                                int first = range.getFirst();
                                int last = range.getLast();
                                // getIndices of an empty list is 0..-1, so the loop is skipped;
                                // for three files it runs first = 0, 1, 2 and stops through the
                                // first == last check, since the loop itself has no end condition.
                                if (first <= last) {
                                    for (; true; first++) {
                                        String filePath = fds1.get(first).getFilePath();
                                        File file = new File(filePath);
                                        com.evdadex.share.models.FileData fData = new com.evdadex.share.models.FileData();
                                        fData.setFilePath(fds1.get(first).getFilePath());
                                        fData.setFolderName(folder.getFolderName());
                                        fData.setCategoryData(category.getCategoryName());
                                        fData.setSelectedFilePosition(first);
                                        fData.setSelectedFolderPosition(folderIndex);
                                        fData.setFilePath(fds1.get(first).getFilePath());
                                        fData.setFileName(file.getName());
                                        // Files no longer on disk get no size, are not added to
                                        // the total and are never queued.
                                        if (file.exists()) {
                                            String logMsg = fData.getFilePath().toString();
                                            Intrinsics.checkNotNullParameter(logMsg, "logMsg");
                                            fData.setCanceled(false);
                                            fData.setFileSize(fds1.get(first).getTotalSize());
                                            fData.setTransferProgress(0);
                                            fData.setCompleted(false);
                                            fData.setTransferTxt(null);
                                            fData.setPackageName(fds1.get(first).getPackageName());
                                            fData.setMediaType(FileUtils.getMediaType(file));
                                            long fileTotalSize = StorageHelper.transferredSize;
                                            // The size is added before the check below, so every
                                            // existing file counts; one of size 0 adds nothing and
                                            // is not queued.
                                            StorageHelper.transferredSize = fData.getFileSize() + fileTotalSize;
                                            if (fData.getFileSize() > 0L) {
                                                String categoryName = category.getCategoryName();
                                                Intrinsics.checkNotNull(categoryName);
                                                Log.d("FetchData FilePath3", categoryName);
                                                StorageHelper.pendingFileList.add(fData);
                                            }
                                        }
                                        if (first == last) {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    CategoryData category2 = StorageHelper.selectedCategory;
                    // The category goes into folderMap under its name only if its total size is
                    // positive; a later call with the same name replaces the earlier value, and a
                    // null folderMap skips this.
                    if (category2 != null && category2.getTotalSize() > 0L) {
                        Map hashMap = StorageHelper.folderMap;
                        if (hashMap != null) {
                            String categoryName2 = category2.getCategoryName();
                            Intrinsics.checkNotNull(categoryName2);
                            hashMap.put(categoryName2, category2);
                        }
                    }
                }
                // Serialized even when nothing was queued; folderMap is not cleared here, so it
                // can still hold categories stored by earlier calls.
                String transferData = gson.toJson(StorageHelper.folderMap);
                // The first entry is set only when pendingFileList holds one. Only the first
                // entry carries the JSON, the size and the estimate.
                if (!StorageHelper.pendingFileList.isEmpty()) {
                    StorageHelper.pendingFileList.get(0).setSharingData(transferData);
                    StorageHelper.pendingFileList.get(0).setTotalFileSize(StorageHelper.transferredSize);
                    // timeLive's current value is copied as it is and may be null.
                    StorageHelper.pendingFileList.get(0).setEstimateTime(StorageHelper.timeLive.getValue());
                }
                String logMsg = "DataaHelper totalFileSize " + StorageHelper.transferredSize + " " + StorageHelper.folderMap;
                System.out.println(logMsg);
                // Returns the shared static list itself, so entries from earlier calls stay in it
                // unless it is cleared elsewhere.
                return StorageHelper.pendingFileList;
            }
            default: {
                // The scheduler is returned as Object, so the caller must cast it.
                Scheduler mainScheduler = AndroidSchedulers.mainThread();
                return mainScheduler;
            }
        }
    }
}
