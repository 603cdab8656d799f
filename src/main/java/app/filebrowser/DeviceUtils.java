package app.filebrowser;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.lifecycle.MutableLiveData;

import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FileData;
import com.example.transferdatamodel.models.FoldersData;
import com.evdadex.share.models.TransferDataHistory;
import com.evdadex.share.models.TransferFileData;
import com.evdadex.share.util.FileUtils;
import com.google.gson.Gson;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.transfer.TransferViewModel;
import player.AppState;

/**
 * Device helpers of the transfer code: storage folders, the addresses of this phone and of the
 * hotspot owner, platform checks, date keys and the profile picture.
 */
public final class DeviceUtils {
    /** External storage root; sent files travel with their path relative to it. */
    public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /** Folder under rootPath that receives files. */
    public static String appDir = "Clone Phone";
    /**
     * Peer address setting: when set (for example "127.0.0.1" to run both ends on this machine),
     * getLocalIp and getHotspotIp answer with it instead of asking the network.
     */
    public static String serverAddress;

    /** Buffer sizes of the iOS transfer: file chunk, header read, largest body read. */
    public static final class TransferConfig {
        public static int bufferSize = 8192;
        public static int defaultBufferSize = 1024;
        public static int maxBufferSize = 65536;
        public static int initialPosition = 0;
    }

    /** Folder name under the receive folder, created when missing. */
    public static File getFolder(String name) {
        File folder = new File(rootPath + File.separator + appDir, name);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    /** IPv4 address of this phone on Wi-Fi or its own hotspot; null while it has none. */
    public static String getLocalIp(Context context) {
        if (serverAddress != null) {
            return serverAddress;
        }
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) continue;
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && address.isSiteLocalAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Address of the hotspot owner this phone is joined to (the Wi-Fi gateway). With wait set it
     * keeps asking for up to 10 s while DHCP has not answered yet.
     */
    public static String getHotspotIp(Context context, WifiManager wifiManager, boolean wait) {
        if (serverAddress != null) {
            return serverAddress;
        }
        for (int tries = 0; tries < (wait ? 20 : 1); tries++) {
            int gateway = wifiManager != null && wifiManager.getDhcpInfo() != null ? wifiManager.getDhcpInfo().gateway : 0;
            if (gateway != 0) {
                return (gateway & 0xff) + "." + ((gateway >> 8) & 0xff) + "." + ((gateway >> 16) & 0xff) + "." + ((gateway >> 24) & 0xff);
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    /** From Android 8 an app can no longer switch a hotspot on itself; it must join one. */
    public static boolean isHotspotRestricted() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAndroidQOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isMobileDataEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
    }

    /** Elapsed transfer time as "m:ss" or "h:mm:ss". */
    public static String formatElapsedTime(long millis) {
        return new AppState().formatTime(millis);
    }

    /** Play length in words, e.g. "3 min 25 sec". */
    public static String formatDurationLong(Context context, int millis) {
        int seconds = millis / 1000;
        return seconds >= 60 ? (seconds / 60) + " min " + (seconds % 60) + " sec" : seconds + " sec";
    }

    /** Day of a transfer, "dd-MM-yyyy": the grouping key of history and pause lists. */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(date);
    }

    /** A "dd-MM-yyyy" day, or a history key (the transfer time in milliseconds). */
    public static Date parseDate(String day) {
        try {
            return new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(day);
        } catch (Exception e) {
            try {
                return new Date(Long.parseLong(day.trim()));
            } catch (Exception notTime) {
                return new Date(0);
            }
        }
    }

    /** Time of a transfer from its history key (System.currentTimeMillis() as text). */
    public static Date parseTime(String key) {
        try {
            return new Date(Long.parseLong(key.trim()));
        } catch (Exception e) {
            return parseDate(key);
        }
    }

    public static String toDateString(String key) {
        return formatDate(parseTime(key));
    }

    /** The same day in the one "dd-MM-yyyy" spelling. */
    public static String normalizeDate(String day) {
        return formatDate(parseDate(day));
    }

    public static String listToString(List<?> list) {
        return new Gson().toJson(list);
    }

    /** Writes the send list as a serialized object file for the peer; null if that fails. */
    public static File createListFile(ArrayList<?> list) {
        File file = new File(getFolder(".Profiles"), "TransferFile.txt");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(list);
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /** The user's profile picture (the latest one saved), or the app icon. */
    public static Bitmap loadAvatar(Context context) {
        try (SQLiteDatabase db = new ProfilePicDbHelper(context).getReadableDatabase();
             Cursor cursor = db.rawQuery("SELECT pic FROM profilepic ORDER BY id DESC LIMIT 1", null)) {
            if (cursor.moveToFirst()) {
                byte[] pic = cursor.getBlob(0);
                Bitmap bitmap = BitmapFactory.decodeByteArray(pic, 0, pic.length);
                if (bitmap != null) {
                    return bitmap;
                }
            }
        } catch (Exception ignored) {
        }
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
    }

    /** A name for this phone until the user sets one: maker, model and a number. */
    public String createUserName() {
        String maker = Build.MANUFACTURER == null ? "Phone" : Build.MANUFACTURER;
        return maker.substring(0, 1).toUpperCase(Locale.US) + maker.substring(1) + " " + Build.MODEL + " " + (100 + new Random().nextInt(900));
    }

    /**
     * A transfer is over: it goes into the history under the current time (as text), then the
     * result screen opens. completedFiles holds "path:size" entries.
     */
    public static void onTransferFinished(Context context, boolean isSender, String deviceName, String platform, long totalSize,
                                          List<?> completedFiles, java.util.Map<?, ?> categoryMap, int fileCount) {
        String key = String.valueOf(System.currentTimeMillis());
        String userName = UserPrefs.getInstance(context).getUserName();
        TransferFileData entry = new TransferFileData();
        entry.setSenderName(isSender ? userName : deviceName);
        entry.setReceiverName(isSender ? deviceName : userName);
        entry.setDeviceName(deviceName);
        entry.setTransferDate(key);
        entry.setCurrentChoose(key);
        entry.setTransferFilesSize(totalSize);
        entry.setFileSize(fileCount);
        entry.setShareType(isSender ? 1 : 0);
        entry.setImportData(isSender);
        ArrayList<String> paths = new ArrayList<>();
        if (completedFiles != null) {
            for (Object file : completedFiles) {
                String text = String.valueOf(file);
                paths.add(text.contains(":") ? text.substring(0, text.lastIndexOf(':')) : text);
            }
        }
        entry.setFilePathList(paths);
        if (categoryMap != null) {
            entry.setSendDataMap(new HashMap(categoryMap));
        }
        TransferDataHistory history = new TransferDataHistory();
        history.setLastTransferDate(key);
        ArrayList<TransferFileData> entries = new ArrayList<>();
        entries.add(entry);
        history.getListMap().put(key, entries);
        HistoryStore.saveObject(context, history, key);
        // A send screen showing the transfer opens the result screen itself when its state is posted.
        MutableLiveData<Boolean> sendScreen = TransferViewModel.instance.transferState;
        if (sendScreen != null && sendScreen.hasObservers()) return;
        // The result screen is named rather than referenced, so these helpers need no screen class.
        context.startActivity(new Intent().setClassName(context, "com.ralrovo.phoneswitch.ui.activities.TransferCompleteActivity").putExtra("IS_SENDER", isSender)
                .putExtra("TOTAL_FILE_SIZE", FileUtils.formatFileSize(totalSize)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** A transfer was cancelled: what was done so far is kept as a pause record to resume from. */
    public static void onTransferCanceled(Context context, boolean isSender, String deviceName, CategoryData categoryData, FoldersData foldersData,
                                          FileData fileData, long transferredSize, java.util.Map<?, ?> categoryMap, ArrayList<?> fileList, String platform) {
        new PauseDataTask(categoryMap == null ? new LinkedHashMap() : new LinkedHashMap(categoryMap), categoryData, foldersData, fileData, platform,
                isSender, deviceName, transferredSize, fileList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Context[]{context});
    }
}
