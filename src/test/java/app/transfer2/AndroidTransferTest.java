package app.transfer2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import com.evdadex.share.activity.ReceiverShareActivity;
import com.evdadex.share.activity.SenderDeviceActivity;
import com.evdadex.share.models.FileData;
import com.evdadex.share.models.ReceivedFilesData;
import com.evdadex.share.models.TransferDataHistory;
import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FoldersData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.ralrovo.phoneswitch.ui.activities.send.SendActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.datahelper.StorageHelper;
import app.filebrowser.DeviceUtils;
import app.filebrowser.HistoryStore;
import app.filebrowser.PauseListPreference;
import app.filebrowser.ReceivedFilesStore;
import app.share.HotspotFailureCallback;
import app.transfer.TransferViewModel;
import broadcast.BroadcastSender;
import util.AppGlobals;

/**
 * Android to Android over 127.0.0.1, as the app joins it: the files chosen for sending open
 * SenderDeviceActivity, "receive from Android" opens ReceiverShareActivity. The host's answers
 * (location on, the receiver's hotspot up, the sender joined to it, the receiver's IP scan finding
 * the sender) are given by the test; the rest is the app's own code.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidTransferTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    final Context context = RuntimeEnvironment.getApplication();
    final List<Intent> paused = new CopyOnWriteArrayList<>();
    ArrayList<FileData> list;
    SenderDeviceActivity sender;
    ReceiverShareActivity receiver;

    /** Files of three categories, under the sender's storage root, and the list that names them. */
    public static ArrayList<FileData> sampleList(File root) throws Exception {
        String[][] files = {{"Images", "DCIM", "a.jpg"}, {"Videos", "Movies", "b.mp4"}, {"Documents", "Download", "c.pdf"}};
        ArrayList<FileData> list = new ArrayList<>();
        LinkedHashMap<String, CategoryData> map = new LinkedHashMap<>();
        long total = 0;
        for (String[] f : files) {
            File file = new File(root, f[1] + "/" + f[2]);
            file.getParentFile().mkdirs();
            byte[] bytes = new byte[5000 + 3000 * list.size()];
            new java.util.Random(list.size()).nextBytes(bytes);
            Files.write(file.toPath(), bytes);
            FileData data = new FileData();
            data.setFileName(f[2]);
            data.setFilePath(file.getPath());
            data.setFolderName(f[1]);
            data.setFileSize(bytes.length);
            data.setCategoryData(f[0]);
            com.example.transferdatamodel.models.FileData entry = new com.example.transferdatamodel.models.FileData();
            entry.setFileName(f[2]);
            entry.setTotalSize(bytes.length);
            FoldersData folder = new FoldersData();
            folder.setFolderName(f[1]);
            folder.setTotalSize(bytes.length);
            folder.getFileDataList().add(entry);
            CategoryData category = new CategoryData();
            category.setCategoryName(f[0]);
            category.setTotalSize(bytes.length);
            category.getFolderList().add(folder);
            map.put(f[0], category);
            list.add(data);
            total += bytes.length;
        }
        list.get(0).setTotalFileSize(total);
        list.get(0).setSharingData(new Gson().toJson(map));
        return list;
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Storage and addresses as both phones see them here: one root, every peer on loopback. */
    public static void setUpHost(File root) {
        ShadowEnvironment.addExternalDir("emulated/0");
        DeviceUtils.serverAddress = "127.0.0.1";
        DeviceUtils.rootPath = root.getPath();
    }

    public static void tearDownHost() {
        DeviceUtils.serverAddress = null;
        DeviceUtils.rootPath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * ReceiverShareActivity in the given mode, as the dashboard or SendActivity opens it; the
     * system then reports its hotspot up, and the IP scan (IPDetectService) a phone at 127.0.0.1.
     */
    public static ReceiverShareActivity openReceiver(String platform) throws Exception {
        return openReceiver(platform, new Intent());
    }

    /** The same with the opening screen's extras; a screen that resumes a pause first loads its files. */
    public static ReceiverShareActivity openReceiver(String platform, Intent intent) throws Exception {
        AppGlobals.platform = platform;
        ReceiverShareActivity activity = Robolectric.buildActivity(ReceiverShareActivity.class,
                intent.putExtra("isQuadaNia", true)).setup().get();
        if (intent.getBooleanExtra("isResume", false)) await(() -> !activity.selectedFiles.isEmpty());
        SoftApConfiguration config = new SoftApConfiguration.Builder().setSsid("AndroidShare_1234")
                .setPassphrase("secret12", SoftApConfiguration.SECURITY_TYPE_WPA2_PSK).build();
        WifiManager.LocalOnlyHotspotReservation reservation = ReflectionHelpers.callConstructor(WifiManager.LocalOnlyHotspotReservation.class,
                ClassParameter.from(WifiManager.class, activity.getSystemService(WifiManager.class)), ClassParameter.from(SoftApConfiguration.class, config));
        new HotspotFailureCallback(activity).onStarted(reservation);
        activity.sendBroadcast(new Intent("IPDetectReceiver").putExtra("device_ip_found", true)
                .putExtra("hotspot_IP_Client_Result", new TransferItem("127.0.0.1", "", "")));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static boolean shows(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ArrayList<View> found = new ArrayList<>();
            dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (dialog.isShowing() && !found.isEmpty()) return true;
        }
        return false;
    }

    @Before
    public void connect() throws Exception {
        setUpHost(tmp.getRoot());
        list = sampleList(tmp.getRoot());
        // SendActivity's choice: the list and its categories in the view model, then the sender screen.
        TransferViewModel.appContext = context;
        TransferViewModel.instance.setFileDataList(list);
        TransferViewModel.instance.setCategoryMap(new Gson().fromJson(list.get(0).getSharingData(), new TypeToken<HashMap<String, CategoryData>>() { }.getType()));
        connect(new Intent());
        BroadcastSender.getInstance(context).register(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                paused.add(intent);
            }
        }, new android.content.IntentFilter("Receiver-Paused"));
    }

    /** The sender screen opened with the given intent joins a new receiver's hotspot. */
    void connect(Intent senderIntent) throws Exception {
        AppGlobals.platform = "ANDROID_SENDER";
        sender = Robolectric.buildActivity(SenderDeviceActivity.class, senderIntent).setup().get();
        sender.onLocationEnabled();
        await(() -> sender.senderTask.scanReceiver != null && sender.senderTask.wifiHelper != null);
        // The receiver's hotspot shows up in a Wi-Fi scan and on the radar; the user taps it and
        // scans its QR code ("SSID:password"); then Wi-Fi reports the join.
        WifiManager wifi = context.getSystemService(WifiManager.class);
        ScanResult hotspot = new ScanResult();
        hotspot.SSID = "AndroidShare_1234";
        shadowOf(wifi).setScanResults(Collections.singletonList(hotspot));
        context.sendBroadcast(new Intent("android.net.wifi.SCAN_RESULTS"));
        await(() -> sender.senderTask.hotspotDevice != null);
        sender.onDeviceClicked(sender.senderTask.hotspotDevice);
        shadowOf(Looper.getMainLooper()).idle();
        sender.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "AndroidShare_1234:secret12"));
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setSsid("AndroidShare_1234".getBytes()).build());
        context.sendBroadcast(new Intent("android.net.wifi.STATE_CHANGE").putExtra("networkInfo", ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
        await(() -> sender.senderTask.sessionManager != null && sender.senderTask.sessionManager.shareServer.serverSocket != null
                && sender.senderTask.sessionManager.shareServer.serverSocket.isBound());
        receiver = openReceiver("ANDROID_RECEIVER");
        // Both sides name themselves; the receiver shows up on the sender's radar.
        await(() -> sender.senderTask.connectedDevice != null && receiver.deviceInfoMap != null);
    }

    /** The user taps the receiver on the sender's radar: the list goes out, then the files. */
    void startSharing() {
        sender.onDeviceClicked(sender.senderTask.connectedDevice);
    }

    @After
    public void close() {
        sender.stopSending();
        receiver.releaseResources();
        tearDownHost();
        TransferViewModel.instance.transferState = null;
        StorageHelper.progressLive.setValue(0);
    }

    @Test
    public void sendsEveryFileAndRecordsTheTransfer() throws Exception {
        startSharing();
        File last = new File(DeviceUtils.getFolder("/Download"), "c.pdf");
        await(() -> last.length() == new File(list.get(2).getFilePath()).length());
        for (FileData data : list) {
            File stored = new File(DeviceUtils.getFolder("/" + data.getFolderName()), data.getFileName());
            assertArrayEquals(Files.readAllBytes(new File(data.getFilePath()).toPath()), Files.readAllBytes(stored.toPath()));
        }
        // The received-files record and the history entry.
        android.content.SharedPreferences records = ReceivedFilesStore.prefs(context);
        await(() -> records.contains(records.getString("Last_saved_key", "-")));
        ReceivedFilesData record = new Gson().fromJson(records.getString(records.getString("Last_saved_key", ""), ""), ReceivedFilesData.class);
        assertEquals(24000L, (long) record.getTotalTransferSize());
        await(() -> {
            ArrayList<TransferDataHistory> history = HistoryStore.getDeviceTransferInfoList(context);
            return history != null && history.get(0).getListMap().values().iterator().next().get(0).getFileSize() == 3;
        });
    }

    @Test
    public void cancelReachesThePeerAndKeepsAPauseRecordThatAResumedSuccessRemoves() throws Exception {
        if (PauseListPreference.INSTANCE.getPreferences() != null) PauseListPreference.INSTANCE.getPreferences().edit().clear().commit();
        startSharing();
        await(() -> receiver.fileList != null && receiver.deviceName != null);
        // The receiving phone's "Sharing-Interupt" (its cancel button), heard by its own receiver.
        receiver.sharingInterruptReceiver.onReceive(receiver, new Intent("Sharing-Interupt").putExtra("isCanceled", true));
        await(() -> PauseListPreference.INSTANCE.getPreferences() != null && PauseListPreference.INSTANCE.getPreferences().getAll().size() > 1);
        await(() -> {
            for (Intent intent : paused) if ("Sender".equals(intent.getStringExtra("Transfer_Cancel"))) return true;
            return false;
        });

        // Paused list → Resume → Android, to a new receiver; the send screen shows the transfer as
        // the dashboard opens it on "Sharing-initialized".
        String key = PauseListPreference.INSTANCE.getPreferences().getAll().keySet().stream().filter(k -> !k.equals("NEW_ENTRY")).findFirst().get();
        close();
        setUpHost(tmp.getRoot());
        connect(new Intent().putExtra("isResume", true).putExtra("key", key));
        await(() -> !sender.fileList.isEmpty());
        StorageHelper.progressLive.setValue(1);
        Robolectric.buildActivity(SendActivity.class).setup();
        startSharing();
        await(() -> !PauseListPreference.INSTANCE.getPreferences().contains(key));
    }

    /** Retry on the sender's radar closes the scan and starts a new one, whose finds reach the screen. */
    @Test
    public void retryScansAgain() throws Exception {
        sender.onOptionsItemSelected(new RoboMenuItem(R.id.retry_scan));
        sender.onLocationEnabled();
        await(() -> sender.senderTask.scanReceiver != null);
        context.sendBroadcast(new Intent("android.net.wifi.SCAN_RESULTS"));
        await(() -> sender.senderTask.hotspotDevice != null && sender.randomTextView.items.contains(sender.senderTask.hotspotDevice));
    }

    @Test
    public void lowMemoryIsReportedToThePeer() throws Exception {
        // What ReceivingThread does when a write fails with "No space left on device".
        ((DeviceConnection) receiver.connectionMap.get("127.0.0.1")).onLowMemory("127.0.0.1");
        await(() -> shows(context.getString(R.string.low_memory_sender)) && shows(context.getString(R.string.low_memory)));
    }
}
