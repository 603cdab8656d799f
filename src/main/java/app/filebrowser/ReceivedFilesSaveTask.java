/*
 * Records a completed receive on an AsyncTask worker thread. It builds a ReceivedFilesData with
 * the sender, categories, total size and a formatted date. Its JSON goes into the
 * ReceivedFilesList SharedPreferences under a key made of the sender name and the current
 * milliseconds. The task then sets NEW_ENTRY and Last_saved_key, and finally asks the shared
 * TransferViewModel to schedule its delayed action.
 */
package app.filebrowser;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.evdadex.share.models.ReceivedFilesData;


import app.transfer.TransferViewModel;

import java.util.ArrayList;
import java.util.Calendar;

public final class ReceivedFilesSaveTask extends AsyncTask {


    @Override
    public final Object doInBackground(Object[] params) {
        // The params array must be a Context[]; only its first element is read, and only to open
        // the preferences.
        Context context = ((Context[]) params)[0];
        ReceivedFilesData data = new ReceivedFilesData();
        data.setSenderDevice(senderDevice);
        data.setCategoryData(categoryData);
        data.setTotalTransferSize(totalSize);
        data.setTransferDate(DeviceUtils.formatDate(Calendar.getInstance().getTime()));

        // The preferences handle is cached in a static field on first use.
        if (ReceivedFilesStore.receivedFilesPrefs == null) {
            ReceivedFilesStore.receivedFilesPrefs = context.getSharedPreferences("ReceivedFilesList", Context.MODE_PRIVATE);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(senderDevice);
        sb.append(System.currentTimeMillis());
        String str = sb.toString();
        data.setKey(str);
        SharedPreferences sharedPreferences = ReceivedFilesStore.receivedFilesPrefs;
        if (sharedPreferences != null) {
            // Each of the three updates uses its own editor and apply(), and the in-memory values
            // change in this order. A reader between them can therefore see Last_saved_key naming
            // an entry whose JSON is not yet stored.
            SharedPreferences.Editor edit = sharedPreferences.edit();

            edit.putBoolean("NEW_ENTRY", true);
            edit.apply();
        }
        SharedPreferences sharedPreferences2 = ReceivedFilesStore.receivedFilesPrefs;
        if (sharedPreferences2 != null) {
            SharedPreferences.Editor edit2 = sharedPreferences2.edit();

            edit2.putString("Last_saved_key", str);
            edit2.apply();
        }
        String json = new Gson().toJson(data);
        SharedPreferences sharedPreferences3 = ReceivedFilesStore.receivedFilesPrefs;
        if (sharedPreferences3 != null) {
            SharedPreferences.Editor edit3 = sharedPreferences3.edit();

            edit3.putString(str, json);
            edit3.apply();
        }
        Log.d("DataShare","Hello fileTransfer Received"+str);
        // The view model gets the context passed to the constructor, not the one from params.
        // TransferViewModel.instance must already exist here.
        TransferViewModel.appContext=this.context;
        TransferViewModel transferViewModel = TransferViewModel.instance;
        transferViewModel.scheduleDelayedAction();


        return null;
    }

    public final String senderDevice;
    public final ArrayList categoryData;
    public final long totalSize;
    public final Context context;

    public ReceivedFilesSaveTask(String senderDevice, ArrayList categoryData, long totalSize, Context context) {
        this.senderDevice = senderDevice;
        this.categoryData = categoryData;
        this.totalSize = totalSize;
        this.context = context;
    }

}
