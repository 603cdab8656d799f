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

/**
 * Builds a category's folder list from MediaStore. Each bucket with files outside the 14 listed
 * document, image, video and audio types becomes a folder holding its files, counts and sizes.
 * Everything starts selected.
 */
public final class FolderLoadTask implements Action {
    public final Context context;
    public final CategoryData categoryData;

    public FolderLoadTask(Context context2, CategoryData categoryData2) {
        this.context = context2;
        this.categoryData = categoryData2;
    }

    @Override
    public final void run() {
        Context context2 = this.context;
        CategoryData categoryData2 = this.categoryData;
        Intrinsics.checkNotNullParameter(context2, "$mContext");
        Intrinsics.checkNotNullParameter(categoryData2, "$categoryData");
        long fileTotalSize = 0;
        int fileTotalItems = 0;
        // This projection serves only the folder pass. The file pass reads _data, mime_type and
        // _size through FILE_PROJECTION, and getColumnIndexOrThrow throws if any of them is
        // absent.
        String[] projection = {"bucket_display_name", "_data", "datetaken"};
        MimeTypeMap singleton = MimeTypeMap.getSingleton();
        String mimeTypeFromExtension = singleton.getMimeTypeFromExtension("doc");
        MimeTypeMap singleton2 = MimeTypeMap.getSingleton();
        String mimeTypeFromExtension2 = singleton2.getMimeTypeFromExtension("jpg");
        MimeTypeMap singleton3 = MimeTypeMap.getSingleton();
        String mimeTypeFromExtension3 = singleton3.getMimeTypeFromExtension("jpeg");
        MimeTypeMap singleton4 = MimeTypeMap.getSingleton();
        String mimeTypeFromExtension4 = singleton4.getMimeTypeFromExtension("png");
        MimeTypeMap singleton5 = MimeTypeMap.getSingleton();
        String mimeTypeFromExtension5 = singleton5.getMimeTypeFromExtension("mp4");
        MimeTypeMap singleton6 = MimeTypeMap.getSingleton();
        String mimeTypeFromExtension6 = singleton6.getMimeTypeFromExtension("wav");
        MimeTypeMap singleton7 = MimeTypeMap.getSingleton();
        String mimeTypeFromExtension7 = singleton7.getMimeTypeFromExtension("mp3");
        MimeTypeMap singleton8 = MimeTypeMap.getSingleton();
        String mimeTypeFromExtension8 = singleton8.getMimeTypeFromExtension("ogg");
        MimeTypeMap singleton9 = MimeTypeMap.getSingleton();
        String mimeTypeFromExtension9 = singleton9.getMimeTypeFromExtension("aac");
        MimeTypeMap singleton10 = MimeTypeMap.getSingleton();
        String mimeTypeFromExtension10 = singleton10.getMimeTypeFromExtension("pdf");
        MimeTypeMap singleton11 = MimeTypeMap.getSingleton();
        String mimeTypeFromExtension11 = singleton11.getMimeTypeFromExtension("docx");
        MimeTypeMap singleton12 = MimeTypeMap.getSingleton();
        String mimeTypeFromExtension12 = singleton12.getMimeTypeFromExtension("ppt");
        MimeTypeMap singleton13 = MimeTypeMap.getSingleton();
        String mimeTypeFromExtension13 = singleton13.getMimeTypeFromExtension("pptx");
        MimeTypeMap singleton14 = MimeTypeMap.getSingleton();
        String mimeTypeFromExtension14 = singleton14.getMimeTypeFromExtension("xls");
        ArrayList<FoldersData> foldersDataList = new ArrayList<>();
        // Collect the distinct media folders, leaving out documents, images, videos and audio.
        Cursor query = context2.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, "mime_type NOT IN (?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new String[]{mimeTypeFromExtension, mimeTypeFromExtension11, mimeTypeFromExtension12, mimeTypeFromExtension13, mimeTypeFromExtension10, mimeTypeFromExtension14, mimeTypeFromExtension2, mimeTypeFromExtension3, mimeTypeFromExtension4, mimeTypeFromExtension5, mimeTypeFromExtension6, mimeTypeFromExtension7, mimeTypeFromExtension8, mimeTypeFromExtension9}, null);
        // A null cursor leaves the folder list empty. The category then gets no folders and zero
        // counts and sizes.
        if (query != null) {
            while (query.moveToNext()) {
                FoldersData foldersData2 = new FoldersData();
                // Rows without a bucket name are skipped.
                if (query.getString(query.getColumnIndexOrThrow("bucket_display_name")) != null) {
                    foldersData2.setFolderName(query.getString(query.getColumnIndexOrThrow("bucket_display_name")));
                    foldersData2.setCanceled(false);
                    foldersData2.setCompleted(false);
                    foldersData2.setCurrentProgress(0);
                    foldersData2.setSelection(true);
                    // Every row yields a new folder object. FoldersData.equals decides which ones
                    // contains treats as duplicates.
                    if (!foldersDataList.contains(foldersData2)) {
                        foldersDataList.add(foldersData2);
                    }
                }
            }
            query.close();
        }
        int folderCount = foldersDataList.size();
        // Second pass: one query per folder, with its files ordered newest first by datetaken.
        for (int index = 0; index < folderCount; index++) {
            FoldersData foldersData3 = foldersDataList.get(index);
            Intrinsics.checkNotNullExpressionValue(foldersData3, "foldersDataList[i]");
            FoldersData foldersData4 = foldersData3;
            ArrayList<FileData> arrayList = new ArrayList<>();
            // The folder name binds the first placeholder. The 14 types must stay in the same
            // order as in the folder query, so both passes exclude the same files.
            Cursor query2 = context2.getContentResolver().query(MediaStore.Files.getContentUri("external"), MediaProjections.FILE_PROJECTION, "bucket_display_name=? AND mime_type NOT IN (?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new String[]{foldersData4.getFolderName(), mimeTypeFromExtension, mimeTypeFromExtension11, mimeTypeFromExtension12, mimeTypeFromExtension13, mimeTypeFromExtension10, mimeTypeFromExtension14, mimeTypeFromExtension2, mimeTypeFromExtension3, mimeTypeFromExtension4, mimeTypeFromExtension5, mimeTypeFromExtension6, mimeTypeFromExtension7, mimeTypeFromExtension8, mimeTypeFromExtension9}, "datetaken DESC");
            long folderSize = 0;
            if (query2 != null) {
                while (query2.moveToNext()) {
                    FileData fileData2 = new FileData();
                    fileData2.setFilePath(query2.getString(query2.getColumnIndexOrThrow("_data")));
                    String filePath = fileData2.getFilePath();
                    Intrinsics.checkNotNull(filePath);
                    fileData2.setFileName(new File(filePath).getName());
                    fileData2.setFileMimeType(query2.getString(query2.getColumnIndexOrThrow("mime_type")));
                    fileData2.setTotalSize(query2.getLong(query2.getColumnIndexOrThrow("_size")));
                    fileData2.setCanceled(false);
                    fileData2.setCompleted(false);
                    fileData2.setCurrentProgress(0);
                    fileData2.setTotalItems(1L);
                    fileData2.setSelectedItems(1L);
                    long totalSize2 = fileData2.getTotalSize();
                    fileData2.setTotalSizeTxt(FileUtils.formatFileSize(totalSize2));
                    fileData2.setSelection(true);
                    fileData2.setCategoryName(categoryData2.getCategoryName());
                    // Only files with a positive size are listed and counted, but every row's size
                    // is added to the totals.
                    if (fileData2.getTotalSize() > 0) {
                        arrayList.add(fileData2);
                    }
                    fileTotalSize += fileData2.getTotalSize();
                    folderSize += fileData2.getTotalSize();
                }
                query2.close();
            }
            // Folders start fully selected: selected count equals item count, and selected size
            // equals total size. For files of 10, 20 and 30 bytes this gives 3 items, 3 selected
            // and 60 bytes.
            fileTotalItems += arrayList.size();
            foldersData4.setFileDataList(arrayList);
            foldersData4.setTotalItems(arrayList.size());
            foldersData4.setSelectedItems(arrayList.size());
            foldersData4.setSelectedSize(folderSize);
            foldersData4.setTotalSize(folderSize);
            foldersData4.setTotalSizeTxt(FileUtils.formatFileSize(folderSize));
            foldersDataList.set(index, foldersData4);
        }
        // The folder list is replaced rather than appended to, so running the task again does not
        // duplicate folders.
        categoryData2.setFolderList(new ArrayList<>());
        ArrayList<FoldersData> folderList = categoryData2.getFolderList();
        if (folderList != null) {
            folderList.addAll(foldersDataList);
        }
        categoryData2.setCanceled(false);
        categoryData2.setCompleted(false);
        categoryData2.setCurrentProgress(0);
        // Category totals are the sums over all folders, and all of them start selected.
        categoryData2.setTotalItems(Long.valueOf(fileTotalItems));
        categoryData2.setSelectedItems(Long.valueOf(fileTotalItems));
        categoryData2.setTotalSize(fileTotalSize);
        categoryData2.setTotalSizeTxt(FileUtils.formatFileSize(fileTotalSize));
        categoryData2.setSelection(true);
    }
}
