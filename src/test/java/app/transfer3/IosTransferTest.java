package app.transfer3;

import static app.transfer2.AndroidTransferTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdadex.share.activity.ReceiverShareActivity;
import com.evdadex.share.models.DeviceInfo;
import com.evdadex.share.models.FileData;
import com.evdadex.share.models.FileDataArrayModel;
import com.google.gson.Gson;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.filebrowser.DeviceUtils;
import app.filebrowser.PauseListPreference;
import app.transfer.TransferViewModel;
import app.transfer2.AndroidTransferTest;
import iphone.IphonePeer;
import util.AppGlobals;

/**
 * Android and the iPhone stand-in over 127.0.0.1 with the transfer3 frames, from
 * ReceiverShareActivity as the app opens it in the two iOS modes; and that screen's own taps.
 */
@RunWith(RobolectricTestRunner.class)
public class IosTransferTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    final Context context = RuntimeEnvironment.getApplication();
    ArrayList<FileData> list;
    IphonePeer iphone;
    ReceiverShareActivity activity;
    Thread peer;

    @Before
    public void setUp() throws Exception {
        AndroidTransferTest.setUpHost(tmp.getRoot());
        list = AndroidTransferTest.sampleList(tmp.getRoot());
        iphone = new IphonePeer("iPhone", 32988);
    }

    @After
    public void tearDown() throws Exception {
        activity.releaseResources();
        iphone.close();
        AndroidTransferTest.tearDownHost();
        PauseListPreference.INSTANCE.setPreferences(null);
    }

    void peer(IphonePeer.Job job) {
        peer = new Thread(() -> {
            try {
                iphone.accept();
                job.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        peer.start();
    }

    @Test
    public void sendsEveryFileToTheIphone() throws Exception {
        peer(iphone::receiveAll);
        // SendActivity's choice in the view model, then "to iPhone" opens the screen.
        TransferViewModel.appContext = context;
        TransferViewModel.instance.setFileDataList(list);
        activity = AndroidTransferTest.openReceiver("IOS_SENDER");
        await(() -> !peer.isAlive());
        assertEquals(3, iphone.received.size());
        for (FileData f : list) {
            assertArrayEquals(Files.readAllBytes(new File(f.getFilePath()).toPath()), iphone.received.get(f.getFileName()));
        }
        assertEquals("FILE_TRANSFER_PROGRESS;0;DCIM;a.jpg;5000;Images,0,0;Android", iphone.headers.get(1));
        assertEquals(3, new Gson().fromJson(iphone.listJson, FileDataArrayModel.class).getSelectedFileData().size());
    }

    /** The iPhone's entries {folder, category data, file} for the sample files. */
    List<Object[]> iphoneFiles() {
        List<Object[]> files = new ArrayList<>();
        for (FileData f : list) {
            files.add(new Object[]{"iPhone " + f.getFolderName(), f.getCategoryData() + ",0,0", new File(f.getFilePath())});
        }
        return files;
    }

    /** The list the iPhone sends first, naming the sample files. */
    String iphoneList() {
        FileDataArrayModel model = new FileDataArrayModel();
        model.setSelectedFileData(list);
        DeviceInfo info = new DeviceInfo();
        info.setTYPE("DEVICE_INFO");
        info.setName("iPhone");
        model.setDeviceInfo(info);
        model.setSharingType(false);
        return new Gson().toJson(model);
    }

    /** Each of the iPhone's files is stored on this phone, under its folder, byte for byte. */
    static void assertStoredWhole(List<Object[]> files) throws Exception {
        for (Object[] f : files) {
            File stored = new File(DeviceUtils.getFolder((String) f[0]), ((File) f[2]).getName());
            assertArrayEquals(Files.readAllBytes(((File) f[2]).toPath()), Files.readAllBytes(stored.toPath()));
        }
    }

    @Test
    public void receivesEveryFileFromTheIphone() throws Exception {
        List<Object[]> files = iphoneFiles();
        String json = iphoneList();
        peer(() -> {
            // A completion frame before any file header is read and the session goes on.
            iphone.sendHeader("FILE_TRANSFER_COMPLETE;-1;0");
            iphone.sendAll(json, files);
        });
        activity = AndroidTransferTest.openReceiver("IOS_RECEIVER");
        await(() -> !peer.isAlive());
        assertStoredWhole(files);
        // The first acknowledgement names this phone; the last asks past the end of the list.
        assertTrue(iphone.headers.get(0).startsWith("NEXT_FILE_TRANSFER;0;"));
        assertEquals("NEXT_FILE_TRANSFER;3", iphone.headers.get(3).trim());
        // The list was taken from the iPhone, and every file is booked with its stored path.
        assertEquals("iPhone", activity.deviceName);
        await(() -> TransferViewModel.instance.fileDataList.get(2).isCompleted());
        assertTrue(TransferViewModel.instance.fileDataList.get(2).getFilePath().endsWith("iPhone Download/c.pdf"));
    }

    /** An empty file from the iPhone is answered like any other, and the files after it arrive whole. */
    @Test
    public void anEmptyFileFromTheIphoneIsFollowedByTheRest() throws Exception {
        Files.write(new File(list.get(0).getFilePath()).toPath(), new byte[0]);
        List<Object[]> files = iphoneFiles();
        String json = iphoneList();
        peer(() -> iphone.sendAll(json, files));
        activity = AndroidTransferTest.openReceiver("IOS_RECEIVER");
        await(() -> !peer.isAlive());
        assertEquals("NEXT_FILE_TRANSFER;3", iphone.headers.get(3).trim());
        assertStoredWhole(files.subList(1, 3));
    }

    /** The iPhone dropping the connection during a transfer is reported as a disconnect. */
    @Test
    public void aDroppedConnectionIsReported() throws Exception {
        List<String> cancels = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                cancels.add(intent.getStringExtra("Transfer_Cancel"));
            }
        }, new IntentFilter("Receiver-Paused"));
        byte[] json = iphoneList().getBytes(StandardCharsets.UTF_8);
        peer(() -> {
            iphone.sendHeader("LIST_TRANSFER;-1;LIST_TRANSFER;TransferFile.txt;" + json.length + ";-1,-1,-1;iOS");
            iphone.socket.getOutputStream().write(json);
            iphone.readHeader();
            iphone.socket.setSoLinger(true, 0);
            iphone.socket.close();
        });
        activity = AndroidTransferTest.openReceiver("IOS_RECEIVER");
        await(() -> cancels.contains("Receiver"));
    }

    /** A paused send to the iPhone, reopened on the receiver screen to resume, sends the paused files. */
    @Test
    public void resumedSendToTheIphoneSendsThePausedFiles() throws Exception {
        PauseListPreference.INSTANCE.setPreferences(null);
        DeviceUtils.onTransferCanceled(context, true, "iPhone", null, null, null, 0, null, list, "IOS");
        await(() -> PauseListPreference.INSTANCE.getPreferences() != null
                && PauseListPreference.INSTANCE.getPreferences().getAll().size() == 2);
        String key = null;
        for (String k : PauseListPreference.INSTANCE.getPreferences().getAll().keySet()) if (!k.equals("NEW_ENTRY")) key = k;
        peer(iphone::receiveAll);
        activity = AndroidTransferTest.openReceiver("IOS_SENDER", new Intent().putExtra("isResume", true).putExtra("key", key));
        await(() -> !peer.isAlive());
        assertEquals(3, iphone.received.size());
        for (FileData f : list) {
            assertArrayEquals(Files.readAllBytes(new File(f.getFilePath()).toPath()), iphone.received.get(f.getFileName()));
        }
    }

    @Test
    public void tappingTheHotspotPasswordCopiesIt() throws Exception {
        activity = AndroidTransferTest.openReceiver("IOS_RECEIVER");
        activity.findViewById(R.id.tv_hotspot_password).performClick();
        assertEquals("secret12", context.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Before Android 8, with mobile data on, the screen asks first; its close button opens the data-usage settings. */
    @Test
    public void dataPromptOpensTheDataUsageSettings() throws Exception {
        Settings.Global.putInt(context.getContentResolver(), "mobile_data", 1);
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            AppGlobals.platform = "IOS_RECEIVER";
            activity = Robolectric.buildActivity(ReceiverShareActivity.class, new Intent()).setup().get();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close_data).performClick();
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
