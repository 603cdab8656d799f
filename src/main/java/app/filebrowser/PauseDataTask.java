/*
 * Captures a paused transfer on an AsyncTask worker thread into a PauseData. It fills in the
 * models, the sender and receiver names by direction, the sizes, a copy of the transfer map, the
 * file list, a timestamp and a new key. SetTransferPauseListCoroutine then writes it out on the IO
 * dispatcher, using the path of largeData.json under the app's PauseData external files folder.
 * After that, PauseListPreference is flagged as holding a new entry.
 */
package app.filebrowser;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FileData;
import com.example.transferdatamodel.models.FoldersData;
import com.evdadex.share.models.PauseData;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;


import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

public final class PauseDataTask extends AsyncTask {

    @Override
    public final Object doInBackground(Object[] objArr) {
        // Only the first element is read, and the params array must be a Context[]; any other
        // array type fails this cast.
        Context context = ((Context[]) objArr)[0];
        // The copy keeps later changes to the caller's map out of the snapshot, in the source
        // map's iteration order; the values themselves are shared.
        LinkedHashMap linkedHashMap = new LinkedHashMap(this.transferMap);
        PauseData data = new PauseData();

        data.setCategoryData(categoryData);
        data.setFoldersData(foldersData);
        data.setFileData(fileData);
        data.setSenderPlatform(senderPlatform);
        // Sending gives share type 0, with the local user as sender and deviceName as receiver;
        // receiving gives type 1 with the roles swapped. The local name comes from UserPrefs and
        // is empty when never set.
        if (isSending) {
            data.setShareType(0);
            data.setReceiverDevice(deviceName);
            data.setSenderDevice(UserPrefs.getInstance(context).getUserName());
            // Integer division drops the remainder: a transferSize of 12345 is stored as 123.
            data.setCurrentTransferSize(this.transferSize / ((long) 100));
        } else {
            data.setShareType(1);
            data.setSenderDevice(deviceName);
            data.setReceiverDevice(UserPrefs.getInstance(context).getUserName());
            data.setCurrentTransferSize(this.transferSize / ((long) 100));
        }

        // fileList must be non-empty, with the same FileData type that getFileList returns as its
        // first element, or this throws before anything is saved.
        data.setTotalTransferSize(((com.evdadex.share.models.FileData) fileList.get(0)).getTotalFileSize());


        data.setTransferMap(linkedHashMap);

        ArrayList files1 = new ArrayList();
        files1.add(fileList.get(0));
        data.setFileList(fileList);

        Date date = Calendar.getInstance().getTime();
        data.setTransferDate(new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(date));
        PauseListPreference preference = PauseListPreference.INSTANCE;
        preference.init(context);
        StringBuilder sb = new StringBuilder();
        // The key is deviceName followed directly by the current millisecond count, so two pauses
        // for one device within one millisecond share a key.
        sb.append(deviceName);
        sb.append(System.currentTimeMillis());
        String str2 = sb.toString();
        data.setKey(str2);
        File file1 = new File(context.getExternalFilesDir("PauseData"), "largeData.json");
        String path = file1.getAbsolutePath();
        StringBuilder builder = new StringBuilder("setTransferPauseList123 A15 : ");
        ArrayList<com.evdadex.share.models.FileData> fileList = data.getFileList();
        Log.d("PauseListPreference",builder.append(fileList != null ? Integer.valueOf(fileList.size()) : null).toString());
        ArrayList<String> arrayList2 = new ArrayList<>();
        // launch returns at once, so the file write runs on an IO thread after this method has set
        // the new-entry flag and returned.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SetTransferPauseListCoroutine(data, arrayList2, path, str2));
        preference.setNewEntry(true);
        return null;
    }




    public final HashMap transferMap;
    public final CategoryData categoryData;
    public final FoldersData foldersData;
    public final FileData fileData;
    public final String senderPlatform;
    public final boolean isSending;
    public final String deviceName;
    public final long transferSize;
    public final ArrayList fileList;

    public PauseDataTask(HashMap transferMap, CategoryData categoryData, FoldersData foldersData, FileData fileData, String senderPlatform,
                         boolean isSending, String deviceName, long transferSize, ArrayList fileList) {
        this.transferMap = transferMap;
        this.categoryData = categoryData;
        this.foldersData = foldersData;
        this.fileData = fileData;
        this.senderPlatform = senderPlatform;
        this.isSending = isSending;
        this.deviceName = deviceName;
        this.transferSize = transferSize;
        this.fileList = fileList;
    }


}
