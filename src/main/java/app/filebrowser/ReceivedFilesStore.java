package app.filebrowser;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The "ReceivedFilesList" preferences: one JSON record of received files per transfer key.
 */
public final class ReceivedFilesStore {
    public static SharedPreferences receivedFilesPrefs;

    public static SharedPreferences prefs(Context context) {
        if (receivedFilesPrefs == null) {
            receivedFilesPrefs = context.getSharedPreferences("ReceivedFilesList", Context.MODE_PRIVATE);
        }
        return receivedFilesPrefs;
    }

    /** Replaces the record stored under key. */
    public static void save(Context context, String key, Object record) {
        prefs(context).edit().putString(key, new Gson().toJson(record)).apply();
    }
}
