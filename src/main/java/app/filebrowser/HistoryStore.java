/*
 * Persists a key-to-JSON map, wrapped in a TransferDataEntity, as one JSON document in a file
 * named history inside the History folder. Every operation reads and parses the whole file through
 * getSavedObject. deleteItem and saveObject then change the map and rewrite the file through
 * writeFile, so each update costs a full read and a full rewrite. Each map value is itself a JSON
 * string, so values are encoded twice on save and parsed a second time when listed. Only the two
 * writing methods are synchronized on the class.
 */
package app.filebrowser;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evdadex.share.models.TransferDataEntity;
import com.evdadex.share.models.TransferDataHistory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;


public final class HistoryStore {

    /**
     * Returns null when the file yields no entity or the entity has no map. Otherwise it returns
     * one TransferDataHistory per map value, in the map's value order. Any value Gson can't parse
     * is logged and left out, so the list can be shorter than the map.
     */
    public static ArrayList<TransferDataHistory> getDeviceTransferInfoList(Context context) {
        TransferDataEntity transferDataEntity = (TransferDataEntity) getSavedObject(TransferDataEntity.class);
        if (transferDataEntity == null) {
            return null;
        }
        Map<String, String> stringTMap = transferDataEntity.getStringTMap();
        Log.d("Prefs", "Hello getDeviceTransferInfoList dfsgksjkd " + stringTMap + " " + transferDataEntity);
        if (stringTMap == null) {
            return null;
        }
        Collection<String> stringCollection = stringTMap.values();
        ArrayList<TransferDataHistory> arrayList = new ArrayList<>();
        for (String json : stringCollection) {
            Log.d("Prefs", "Test getDeviceTransferInfoList1111..." + stringCollection + "   " + stringCollection.size() + "  " + json);
            try {
                arrayList.add(new Gson().fromJson(json, TransferDataHistory.class));
            } catch (IllegalStateException | JsonSyntaxException e) {
                System.out.println("Prefs.getDeviceTransferInfoList" + e);
            }
        }
        return arrayList;
    }

    /**
     * Creates the History folder when it is missing, but never the history file itself; that file
     * first appears when writeFile opens it. In the branch where the folder exists, mkdirs targets
     * that same existing folder.
     */
    public static File getHistoryFile() {
        File externalHistory = DeviceUtils.getFolder("History/");
        File history;
        if (externalHistory.exists()) {
            history = new File(externalHistory, "history");
            history.getParentFile().mkdirs();
        } else {
            externalHistory.mkdir();  // Creates the directory
            history = new File(externalHistory, "history");
        }
        return history;
    }

    /**
     * Joins the lines back with a newline after each. A missing or unreadable file is swallowed,
     * and parsing goes on with whatever text was read. Any failure from Gson, including a null
     * result reaching toString, lands in the catch and returns null, so callers treat null as no
     * saved data.
     */
    public static Object getSavedObject(Class cls) {
        String sb;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(getHistoryFile()));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                stringBuilder.append(readLine);
                stringBuilder.append('\n');
            }
            bufferedReader.close();
        } catch (IOException ignored) {
        }
        sb = stringBuilder.toString();
        Log.d("Prefs", "Hello getSavedObject hihihihi " + sb);
        try {
            Object fromJson = new Gson().fromJson(sb, cls);
            Log.d("Prefs", "Hello getSavedObject hihihihi oopoppo " + fromJson.toString());
            return fromJson;
        } catch (Exception e) {
            Log.d("Prefs", new StringBuilder("Hello getSavedObject hihihihi caztch ").append(e.getMessage()).toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rewrites the file even when key was absent. With no readable entity or a null map, nothing
     * is written.
     */
    public static synchronized void deleteItem(Context context, String key) {
        TransferDataEntity transferDataEntity = (TransferDataEntity) getSavedObject(TransferDataEntity.class);
        if (transferDataEntity != null) {
            Map<String, String> stringTMap = transferDataEntity.getStringTMap();
            if (stringTMap != null) {
                stringTMap.remove(key);
                String json = new Gson().toJson(transferDataEntity);
                Log.d("Prefs", "Test getDeviceTransferInfoList saveObject...delete item" + key + "  " + json);
                writeFile(json);
            }
        }
    }

    /**
     * Stores value as a JSON string under key and replaces any earlier value for that key. With no
     * readable history, a new map holding only this entry replaces the file. Synchronized: worker
     * threads each read, extend and rewrite the one file, and two such writes at once garble it.
     */
    public static synchronized void saveObject(Context context, Object value, String key) {
        TransferDataEntity transferDataEntity = (TransferDataEntity) getSavedObject(TransferDataEntity.class);
        String json;
        if (transferDataEntity != null) {
            Map<String, String> stringTMap = transferDataEntity.getStringTMap();
            try {
                Gson gson = new Gson();
                json = gson.toJson(value);
                Log.d("Prefs", "Test getDeviceTransferInfoList saveObject..." + key + "  " + json);
                // put replaces an earlier entry with the same key. An entity whose map is null
                // throws here; the catch logs it and the file is left as it was.
                stringTMap.put(key, json);
                String json2 = gson.toJson(transferDataEntity);
                writeFile(json2);
            } catch (Exception e) {
                Log.d("Prefs", new StringBuilder("Hello saveObject fksgjas >>>>>> 001 ").append(e.getMessage()).toString());
                e.printStackTrace();
            }
        } else {
            HashMap hashMap = new HashMap();
            try {
                Gson gson2 = new Gson();
                hashMap.put(key, gson2.toJson(value));
                TransferDataEntity entity = new TransferDataEntity();
                entity.setStringTMap(hashMap);
                String json2 = gson2.toJson(entity);
                Log.d("Prefs", "Test getDeviceTransferInfoList saveObject... 009 aaa" + key + "  " + json2);
                writeFile(json2);
            } catch (Exception e) {
                Log.d("Prefs", new StringBuilder("Hello saveObject fksgjas >>>>>> ").append(e.getMessage()).toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * FileWriter opens without append mode, so the file is truncated and text replaces it whole. A
     * failed write is ignored, and that update is lost without notice.
     */
    public static void writeFile(String text) {
        try {
            FileWriter fileWriter = new FileWriter(getHistoryFile());
            fileWriter.append(text);
            fileWriter.flush();
            fileWriter.close();
        } catch (Exception ignored) {
        }
    }

}
