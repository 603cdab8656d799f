/*
 * Scans one MediaStore bucket, chosen by bucketId, for images (mode 0) or videos (any other mode).
 * It appends each file with a size and a name to the given FoldersData, then adds that folder to
 * the given CategoryData. Folder and category totals are added to, not reset, so running one task
 * per bucket against the same CategoryData builds up the category bucket by bucket. When the first
 * file lands in a folder, the category is put into the shared MediaCollector.categories map and
 * passed to StorageHelper.setDataList. After a scan that finds files, the folder's formatted size
 * is saved in MediaCollector.mediaObserver's editor.
 */
package app.datahelper;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FileData;
import com.example.transferdatamodel.models.FoldersData;
import com.evdadex.share.util.FileUtils;
import io.reactivex.rxjava3.functions.Action;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class MediaScanTask implements Action {
    /**
     * 0 scans images; every other value scans videos.
     */
    public final int mode;
    public final Context context;
    /**
     * Passed as a bound query argument and matched against the BUCKET_ID column.
     */
    public final String bucketId;
    /**
     * The folder for this bucket, changed in place; its sizes are added onto whatever it already
     * holds.
     */
    public final FoldersData folderData;
    public final CategoryData categoryData;


    @Override
    public final void run() {
        switch (mode) {
            case 0:
                /**
                 * Images
                 */
                Context context = this.context;
                String bucketId = this.bucketId;
                FoldersData folderData = this.folderData;
                CategoryData categoryData = this.categoryData;
                Intrinsics.checkNotNullParameter(context, "$mContext");
                Intrinsics.checkNotNullParameter(folderData, "$folderData");
                Intrinsics.checkNotNullParameter(categoryData, "$categoryData");
                Intrinsics.checkNotNullExpressionValue(bucketId, "bucketId");
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // The query keeps only rows in this bucket and sorts them by modification time,
                // newest first, so the folder's list runs from newest to oldest.
                Cursor cursor = context.getContentResolver().query(
                        uri,
                        null,
                        MediaStore.Images.ImageColumns.BUCKET_ID + "=? ",
                        new String[]{bucketId},
                        MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC",
                        null);

                if (cursor != null) {
                    try {
                    // The finally block closes the cursor even when getColumnIndexOrThrow throws
                    // for a missing column.
                    while ((cursor.moveToNext())) {
                        long fileSize = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE));
                        String filePath;
                        // A failed read of the DATA column leaves the path null, and the image is
                        // still listed, just without a path.
                        try {
                            filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                        } catch (Throwable th) {
                            th.printStackTrace();
                            filePath = null;
                        }
                        String fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME));
                        // Rows whose size is 0 or whose name is null are skipped and add nothing
                        // to any total.
                        if (fileSize > 0 && fileName != null) {
                            FileData fileData = new FileData();
                            fileData.setMediaType(1);
                            fileData.setFileName(fileName);
                            fileData.setFilePath(filePath);
                            fileData.setFileMimeType(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.MIME_TYPE)));
                            fileData.setTotalSize(fileSize);
                            long date = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED));
                            // DATE_MODIFIED is stored in seconds, so it is multiplied by 1000 to
                            // get milliseconds; for example, 1,500 s becomes 1,500,000 ms. When it
                            // is 0 and the path is known, the file's lastModified is used instead,
                            // which is already in milliseconds.
                            if (date == 0 && fileData.getFilePath() != null) {
                                date = new File(fileData.getFilePath()).lastModified();
                            } else {
                                // When the date is 0 and the path is null, this still runs and
                                // gives 0, so the formatted date is the epoch instant in the
                                // default time zone.
                                date *= 1000;
                            }
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(date);
                            // The date string follows the device's default locale and time zone,
                            // always in the yyyy-MM-dd pattern.
                            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            String format = simpleDateFormat2.format(calendar.getTime());
                            Intrinsics.checkNotNullExpressionValue(format, "format");
                            fileData.setCreationDate(format);
                            fileData.setCanceled(false);
                            fileData.setCompleted(false);
                            fileData.setCurrentProgress(0);
                            fileData.setTotalItems(1);
                            fileData.setSelectedItems(1);
                            fileData.setSelection(true);
                            fileData.setTotalSizeTxt(FileUtils.formatFileSize(fileData.getTotalSize()));
                            fileData.setCategoryName(categoryData.getCategoryName());
                            // If the folder has no list, the entry is dropped, but its size is
                            // still added to the folder totals below.
                            ArrayList<FileData> fileDataList = folderData.getFileDataList();
                            if (fileDataList != null) {
                                fileDataList.add(fileData);
                            }
                            ArrayList<FileData> fileDataList2 = folderData.getFileDataList();
                            // A size of 1 means this is the first file accepted into the folder,
                            // so the category is published once per folder and not once per file;
                            // a folder that arrives already holding files never triggers this
                            // step.
                            if (fileDataList2 != null && fileDataList2.size() == 1) {
                                String categoryName = categoryData.getCategoryName();
                                if (categoryName != null) {
                                    MediaCollector.categories.put(categoryName, categoryData);
                                    StorageHelper.setDataList(MediaCollector.categories, 0L);
                                }
                            }
                            folderData.setCanceled(false);
                            folderData.setCompleted(false);
                            folderData.setCurrentProgress(0);
                            folderData.setSelection(true);
                            ArrayList<FileData> fileDataList7 = folderData.getFileDataList();
                            // Counts are taken again from the list size on each row, while sizes
                            // are added per file; for example, files of 200 and 300 bytes on an
                            // empty folder give 2 items and 500 bytes.
                            folderData.setTotalItems(fileDataList7 != null ? fileDataList7.size() : 0);
                            ArrayList<FileData> fileDataList4 = folderData.getFileDataList();
                            folderData.setSelectedItems(fileDataList4 != null ? fileDataList4.size() : 0);
                            folderData.setSelectedSize(folderData.getSelectedSize() + fileData.getTotalSize());
                            folderData.setTotalSize(folderData.getTotalSize() + fileData.getTotalSize());
                            folderData.setTotalSizeTxt(FileUtils.formatFileSize(folderData.getTotalSize()));
                        }
                    }
                    } finally {
                        cursor.close();
                    }
                }
                ArrayList<FileData> fileDataList3 = folderData.getFileDataList();
                // An empty list keeps the folder out of the category; a null list is not treated
                // as empty, so the else branch runs and adds the folder with zero items.
                if (fileDataList3 != null && fileDataList3.size() == 0) {
                } else {
                    ArrayList<FoldersData> folderList = categoryData.getFolderList();
                    if (folderList != null) {
                        // The folder is appended without a duplicate check, so scanning the same
                        // bucket twice into the same category adds it twice and counts its totals
                        // twice.
                        folderList.add(folderData);
                    }
                    categoryData.setCanceled(false);
                    categoryData.setCompleted(false);
                    categoryData.setCurrentProgress(0);
                    ArrayList<FileData> totalItemsList = folderData.getFileDataList();
                    // Category counts are summed across folders; for example, buckets with 3 and 5
                    // images give the category 8 items.
                    categoryData.setTotalItems(categoryData.getTotalItems() + (totalItemsList != null ? totalItemsList.size() : 0));
                    ArrayList<FileData> selectedItemsList = folderData.getFileDataList();
                    categoryData.setSelectedItems(categoryData.getSelectedItems() + (selectedItemsList != null ? selectedItemsList.size() : 0));
                    categoryData.setTotalSize(categoryData.getTotalSize() + folderData.getTotalSize());
                    categoryData.setTotalSizeTxt(FileUtils.formatFileSize(categoryData.getTotalSize()));
                    categoryData.setSelection(true);
                    System.out.println("checking Storage Data...images..." + folderData.getTotalSize() + "  " + FileUtils.formatFileSize(folderData.getTotalSize()));
                    StorageSizePrefs storageSizePrefs2 = MediaCollector.mediaObserver;
                    if (storageSizePrefs2 != null) {
                        // The key stores this folder's size, not the category's, so each later
                        // bucket with files overwrites it and the last one scanned wins.
                        storageSizePrefs2.editor.putString("media_images_used_size", FileUtils.formatFileSize(folderData.getTotalSize()));
                        storageSizePrefs2.editor.commit();
                    }
                }
                return;
            default:
                // Videos
                Context context1 = this.context;
                String bucketId2 = this.bucketId;
                FoldersData foldersData = this.folderData;
                CategoryData categoryData1 = this.categoryData;

                Intrinsics.checkNotNullParameter(context1, "$mContext");
                Intrinsics.checkNotNullParameter(foldersData, "$folderData");
                Intrinsics.checkNotNullParameter(categoryData1, "$categoryData");
                Intrinsics.checkNotNullExpressionValue(bucketId2, "bucketId");
                Uri uri2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                // Video rows are filtered the same way but sorted by DATE_TAKEN, newest first.
                Cursor countVideo = context1.getContentResolver().query(
                        uri2,
                        null,
                        MediaStore.Video.VideoColumns.BUCKET_ID + "=? ",
                        new String[]{bucketId2},
                        MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC",
                        null);
                if (countVideo != null) {
                    try {
                    while ((countVideo.moveToNext())) {
                        long fileSize = countVideo.getLong(countVideo.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE));
                        // Unlike the image path, this read is not wrapped, so a missing DATA
                        // column ends the loop with an exception; the finally block still closes
                        // the cursor.
                        String filePath = countVideo.getString(countVideo.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                        Intrinsics.checkNotNullParameter("FILE PATH 0001" + filePath, "logMsg");
                        String fileName = countVideo.getString(countVideo.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME));
                        if (fileSize > 0 && fileName != null) {
                            FileData fileData = new FileData();
                            fileData.setMediaType(1);
                            fileData.setFileName(fileName);
                            fileData.setFilePath(filePath);
                            fileData.setFileMimeType(countVideo.getString(countVideo.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.MIME_TYPE)));
                            fileData.setTotalSize(fileSize);
                            // DATE_TAKEN is already in milliseconds, so it is used without scaling
                            // and without the file fallback that the image path uses.
                            long date = countVideo.getLong(countVideo.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_TAKEN));
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(date);
                            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            String format = simpleDateFormat2.format(calendar.getTime());
                            Intrinsics.checkNotNullExpressionValue(format, "format");
                            fileData.setCreationDate(format);
                            fileData.setCanceled(false);
                            fileData.setCompleted(false);
                            fileData.setCurrentProgress(0);
                            fileData.setTotalItems(1);
                            fileData.setSelectedItems(1);
                            fileData.setSelection(true);
                            fileData.setTotalSizeTxt(FileUtils.formatFileSize(fileData.getTotalSize()));
                            fileData.setCategoryName(categoryData1.getCategoryName());
                            ArrayList<FileData> fileDataList5 = foldersData.getFileDataList();
                            if (fileDataList5 != null) {
                                fileDataList5.add(fileData);
                            }

                            ArrayList<FileData> fileDataListTemp3 = foldersData.getFileDataList();
                            // As with images, the category is published when the first video is
                            // accepted into the folder.
                            if (fileDataListTemp3 != null && fileDataListTemp3.size() == 1) {
                                String categoryName = categoryData1.getCategoryName();
                                if (categoryName != null) {
                                    MediaCollector.categories.put(categoryName, categoryData1);
                                    StorageHelper.setDataList(MediaCollector.categories, 0L);
                                }
                            }
                            foldersData.setCanceled(false);
                            foldersData.setCompleted(false);
                            foldersData.setCurrentProgress(0);
                            foldersData.setSelection(true);
                            ArrayList<FileData> fileDataList8 = foldersData.getFileDataList();
                            // Counts come from the list size and sizes are added per video, as in
                            // the image path.
                            foldersData.setTotalItems(fileDataList8 != null ? fileDataList8.size() : 0);
                            ArrayList<FileData> fileDataList6 = foldersData.getFileDataList();
                            foldersData.setSelectedItems(fileDataList6 != null ? fileDataList6.size() : 0);
                            foldersData.setSelectedSize(foldersData.getSelectedSize() + fileData.getTotalSize());
                            foldersData.setTotalSize(foldersData.getTotalSize() + fileData.getTotalSize());
                            foldersData.setTotalSizeTxt(FileUtils.formatFileSize(foldersData.getTotalSize()));


                        }
                    }
                    } finally {
                        countVideo.close();
                    }
                }
                ArrayList<FileData> fileDataList7 = foldersData.getFileDataList();
                // The same empty-versus-null rule as the image path decides whether the folder is
                // added to the category.
                if (fileDataList7 != null && fileDataList7.size() == 0) {
                } else {
                    ArrayList<FoldersData> folderList = categoryData1.getFolderList();
                    if (folderList != null) {
                        folderList.add(foldersData);
                    }
                    categoryData1.setCanceled(false);
                    categoryData1.setCompleted(false);
                    categoryData1.setCurrentProgress(0);
                    ArrayList<FileData> totalItemsList2 = foldersData.getFileDataList();
                    // Video folders add their counts and sizes onto the category's running totals.
                    categoryData1.setTotalItems(categoryData1.getTotalItems() + (totalItemsList2 != null ? totalItemsList2.size() : 0));
                    ArrayList<FileData> selectedItemsList2 = foldersData.getFileDataList();
                    categoryData1.setSelectedItems(categoryData1.getSelectedItems() + (selectedItemsList2 != null ? selectedItemsList2.size() : 0));
                    categoryData1.setTotalSize(categoryData1.getTotalSize() + foldersData.getTotalSize());
                    categoryData1.setTotalSizeTxt(FileUtils.formatFileSize(categoryData1.getTotalSize()));
                    categoryData1.setSelection(true);
                    System.out.println("checking Storage Data...videos..." + foldersData.getTotalSize() + "  " + FileUtils.formatFileSize(foldersData.getTotalSize()));
                    StorageSizePrefs storageSizePrefs = MediaCollector.mediaObserver;
                    if (storageSizePrefs != null) {
                        // The videos key is overwritten by each bucket that has files, so it holds
                        // the size of the last folder scanned.
                        storageSizePrefs.editor.putString("media_videos_used_size", FileUtils.formatFileSize(foldersData.getTotalSize()));
                        storageSizePrefs.editor.commit();
                    }
                }
                return;

        }
    }

    /**
     * Mode 0 scans images; any other value scans videos.
     */
    public MediaScanTask(Context context, String bucketId, FoldersData foldersData,
                         CategoryData categoryData, int i) {
        this.mode = i;
        this.context = context;
        this.bucketId = bucketId;
        this.folderData = foldersData;
        this.categoryData = categoryData;
    }
}
