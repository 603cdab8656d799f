/*
 * Builds a category's folder and file lists from the device MediaStore and leaves out files whose
 * MIME type matches any of fourteen document, image, video and audio extensions. A first query
 * collects the distinct bucket names as folders. A second query for each folder lists its files
 * newest first, and their sizes fill the folder and category totals. Every listed file and folder
 * starts selected with its progress reset, and the category's folder list is replaced rather than
 * merged.
 */
package app.datahelper;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FileData;
import com.example.transferdatamodel.models.FoldersData;
import com.evdadex.share.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

import app.filebrowser.MediaProjections;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.functions.Action;

public final class FolderLoadTask implements Action {
    public final Context context;
    public final CategoryData categoryData;

    public FolderLoadTask(Context context, CategoryData categoryData) {
        this.context = context;
        this.categoryData = categoryData;
    }

    @Override
    public final void run() {
        Context context2 = this.context;
        CategoryData categoryData2 = this.categoryData;
        Intrinsics.checkNotNullParameter(context2, "$mContext");
        Intrinsics.checkNotNullParameter(categoryData2, "$categoryData");
        long fileTotalSize = 0;
        int fileTotalItems = 0;
        // Only these columns are read from the folder query. The per-folder query uses
        // MediaProjections.FILE_PROJECTION, and it must include mime_type and _size, because
        // getColumnIndexOrThrow reads them by name.
        String[] projection = {"bucket_display_name", "_data", "datetaken"};
        // The fourteen types looked up here fill the NOT IN placeholders of both queries in a
        // fixed order; the per-folder query puts the bucket name in front of them.
        String docMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("doc");
        String jpgMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg");
        String jpegMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpeg");
        String pngMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("png");
        String mp4Mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp4");
        String wavMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("wav");
        String mp3Mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp3");
        String oggMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("ogg");
        String aacMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("aac");
        String pdfMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf");
        String docxMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("docx");
        String pptMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("ppt");
        String pptxMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pptx");
        String xlsMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xls");
        ArrayList<FoldersData> foldersDataList = new ArrayList<>();
        // Collect the distinct media folders, leaving out documents, images, videos and audio.
        Cursor query = context2.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, "mime_type NOT IN (?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new String[]{docMime, docxMime, pptMime, pptxMime, pdfMime, xlsMime, jpgMime, jpegMime, pngMime, mp4Mime, wavMime, mp3Mime, oggMime, aacMime}, null);
        if (query != null) {
            while (query.moveToNext()) {
                FoldersData folder = new FoldersData();
                // Rows without a bucket name are skipped, so their files are never listed under
                // any folder.
                if (query.getString(query.getColumnIndexOrThrow("bucket_display_name")) != null) {
                    folder.setFolderName(query.getString(query.getColumnIndexOrThrow("bucket_display_name")));
                    folder.setCanceled(false);
                    folder.setCompleted(false);
                    folder.setCurrentProgress(0);
                    folder.setSelection(true);
                    // Duplicates are dropped through contains, which relies on FoldersData.equals;
                    // if that compares by identity, every row would add its own folder.
                    if (!foldersDataList.contains(folder)) {
                        foldersDataList.add(folder);
                    }
                }
            }
            query.close();
        }
        int folderCount = foldersDataList.size();
        for (int index = 0; index < folderCount; index++) {
            FoldersData folder = foldersDataList.get(index);
            Intrinsics.checkNotNullExpressionValue(folder, "foldersDataList[i]");
            ArrayList<FileData> arrayList = new ArrayList<>();
            // Files of one folder, under the same MIME exclusions, ordered by datetaken with the
            // newest first.
            Cursor fileCursor = context2.getContentResolver().query(MediaStore.Files.getContentUri("external"), MediaProjections.FILE_PROJECTION, "bucket_display_name=? AND mime_type NOT IN (?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new String[]{folder.getFolderName(), docMime, docxMime, pptMime, pptxMime, pdfMime, xlsMime, jpgMime, jpegMime, pngMime, mp4Mime, wavMime, mp3Mime, oggMime, aacMime}, "datetaken DESC");
            long folderSize = 0;
            if (fileCursor != null) {
                while (fileCursor.moveToNext()) {
                    FileData file = new FileData();
                    file.setFilePath(fileCursor.getString(fileCursor.getColumnIndexOrThrow("_data")));
                    String filePath = file.getFilePath();
                    Intrinsics.checkNotNull(filePath);
                    file.setFileName(new File(filePath).getName());
                    file.setFileMimeType(fileCursor.getString(fileCursor.getColumnIndexOrThrow("mime_type")));
                    file.setTotalSize(fileCursor.getLong(fileCursor.getColumnIndexOrThrow("_size")));
                    file.setCanceled(false);
                    file.setCompleted(false);
                    file.setCurrentProgress(0);
                    file.setTotalItems(1L);
                    file.setSelectedItems(1L);
                    long totalSize2 = file.getTotalSize();
                    file.setTotalSizeTxt(FileUtils.formatFileSize(totalSize2));
                    file.setSelection(true);
                    file.setCategoryName(categoryData2.getCategoryName());
                    // Files of size 0 or less are left out of the list, but their size is still
                    // added to both sums below.
                    if (file.getTotalSize() > 0) {
                        arrayList.add(file);
                    }
                    fileTotalSize += file.getTotalSize();
                    folderSize += file.getTotalSize();
                }
                fileCursor.close();
            }
            // Folder counts include only the kept files, while folderSize covers every row. For
            // example, rows of sizes 10, 0 and 5 give 2 items and a size of 15.
            fileTotalItems += arrayList.size();
            folder.setFileDataList(arrayList);
            folder.setTotalItems(arrayList.size());
            folder.setSelectedItems(arrayList.size());
            folder.setSelectedSize(folderSize);
            folder.setTotalSize(folderSize);
            folder.setTotalSizeTxt(FileUtils.formatFileSize(folderSize));
            foldersDataList.set(index, folder);
        }
        // A fresh list replaces any earlier folder list, so running the task again does not
        // duplicate folders.
        categoryData2.setFolderList(new ArrayList<>());
        ArrayList<FoldersData> folderList = categoryData2.getFolderList();
        if (folderList != null) {
            folderList.addAll(foldersDataList);
        }
        categoryData2.setCanceled(false);
        categoryData2.setCompleted(false);
        categoryData2.setCurrentProgress(0);
        // The category totals cover all folders, and the total and selected counts start equal
        // because every kept file starts selected.
        categoryData2.setTotalItems(Long.valueOf(fileTotalItems));
        categoryData2.setSelectedItems(Long.valueOf(fileTotalItems));
        categoryData2.setTotalSize(fileTotalSize);
        categoryData2.setTotalSizeTxt(FileUtils.formatFileSize(fileTotalSize));
        categoryData2.setSelection(true);
    }
}
