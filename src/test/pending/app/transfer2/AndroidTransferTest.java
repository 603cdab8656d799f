package app.transfer2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evdadex.share.models.FileData;
import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FoldersData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.filebrowser.DeviceUtils;
import app.filebrowser.HistoryStore;
import util.AppGlobals;

/** Android to Android over 127.0.0.1: the app's ShareServer, ShareClient and transfer2 threads. */
@RunWith(RobolectricTestRunner.class)
public class AndroidTransferTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    final Context context = RuntimeEnvironment.getApplication();
    final List<Bundle> atSender = new CopyOnWriteArrayList<>(), atReceiver = new CopyOnWriteArrayList<>();
    final ArrayList<FileData> list = new ArrayList<>();
    ArrayList<FileData> received;
    LinkedHashMap<String, CategoryData> categories;
    final ArrayList<String> completed = new ArrayList<>();
    DeviceConnection sender, receiver;
    ShareServer server;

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

    static boolean has(List<Bundle> bundles, String type) {
        for (Bundle b : bundles) if (type.equals(b.getString("TYPE"))) return true;
        return false;
    }

    @Before
    public void connect() throws Exception {
        DeviceUtils.serverAddress = "127.0.0.1";
        DeviceUtils.rootPath = tmp.getRoot().getPath();
        AppGlobals.platform = "ANDROID_SENDER";
        list.addAll(sampleList(tmp.getRoot()));
        // The sender, as SenderService and TransferViewModel.sendNextFile drive it: the list once
        // the peer is known, then one file per acknowledgement.
        sender = new DeviceConnection(new Handler(Looper.getMainLooper(), msg -> {
            Bundle data = msg.getData();
            atSender.add(data);
            if ("FILE_TRANSFER_COMPLETE".equals(data.getString("TYPE")) && data.getInt("POSITION") + 1 < list.size()) {
                Bundle next = new Bundle();
                next.putString("TYPE", "FILE_TRANSFER");
                next.putInt("POSITION", data.getInt("POSITION") + 1);
                next.putSerializable("FILE_PATH", new File(list.get(data.getInt("POSITION") + 1).getFilePath()));
                sender.sendBundle(next);
            }
            return true;
        }));
        sender.deviceName = "Sender";
        // The receiver, as ReceiverShareActivity and its tasks handle the frames.
        receiver = new DeviceConnection(new Handler(Looper.getMainLooper(), msg -> {
            Bundle data = msg.getData();
            atReceiver.add(data);
            try {
                if ("LIST_TRANSFER".equals(data.getString("TYPE"))) {
                    received = (ArrayList<FileData>) new ObjectInputStream(new FileInputStream(data.getString("pic"))).readObject();
                    categories = new Gson().fromJson(received.get(0).getSharingData(), new TypeToken<LinkedHashMap<String, CategoryData>>() { }.getType());
                } else if ("FILE_TRANSFER_COMPLETE".equals(data.getString("TYPE")) && data.containsKey("POSITION")) {
                    // What TransferViewModel.onFileCompleted books after the last file.
                    completed.add(data.getString("FILE_PATH") + ":" + received.get(data.getInt("POSITION")).getFileSize());
                    if (data.getInt("POSITION") == received.size() - 1) {
                        DeviceUtils.onTransferFinished(context, false, "Sender", "ANDROID_RECEIVER", received.get(0).getTotalFileSize(), completed, categories, received.size());
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return true;
        }));
        receiver.deviceName = "ReceiverOREOAndroidShare_1";
        receiver.thumbnail = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        server = new ShareServer(sender, "127.0.0.1");
        sender.shareServer = server;
        await(() -> server.serverSocket != null && server.serverSocket.isBound());
        receiver.shareClient = new ShareClient(receiver, InetAddress.getLoopbackAddress(), 32988);
        new Thread(receiver.shareClient).start();
        // Both sides name themselves; the sender has no picture and is still announced.
        await(() -> has(atSender, "DEVICE_INFO") && has(atReceiver, "DEVICE_INFO"));
    }

    @After
    public void close() {
        sender.tearDown();
        receiver.tearDown();
        DeviceUtils.serverAddress = null;
    }

    void sendList() {
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", "LIST_TRANSFER");
        bundle.putString("name", "Sender");
        bundle.putSerializable("FILE_PATH", DeviceUtils.createListFile(list));
        sender.sendBundle(bundle);
    }

    @Test
    public void sendsEveryFileAndRecordsTheTransfer() throws Exception {
        assertEquals("ReceiverOREOAndroidShare_1", atSender.get(0).getString("name"));
        sendList();
        File last = new File(DeviceUtils.getFolder("/Download"), "c.pdf");
        await(() -> last.length() == new File(list.get(2).getFilePath()).length());
        for (FileData data : list) {
            File stored = new File(DeviceUtils.getFolder("/" + data.getFolderName()), data.getFileName());
            assertArrayEquals(Files.readAllBytes(new File(data.getFilePath()).toPath()), Files.readAllBytes(stored.toPath()));
        }
        await(() -> HistoryStore.getDeviceTransferInfoList(context) != null);
        com.evdadex.share.models.TransferFileData entry = HistoryStore.getDeviceTransferInfoList(context).get(0).getListMap().values().iterator().next().get(0);
        assertEquals(3, entry.getFileSize());
        assertEquals("Sender", entry.getSenderName());
    }

    @Test
    public void cancelReachesThePeerAndKeepsAPauseRecord() throws Exception {
        sendList();
        await(() -> categories != null);
        // What TransferCancelReceiver2 and TransferViewModel.cancelTransfer do on "Sharing-Interupt".
        Bundle cancel = new Bundle();
        cancel.putString("TYPE", "FILE_TRANSFER_CANCELED");
        receiver.sendBundle(cancel);
        DeviceUtils.onTransferCanceled(context, false, "Sender", null, null, null, 0, categories, received, "ANDROID_RECEIVER");
        await(() -> has(atSender, "FILE_TRANSFER_CANCELED")
                && context.getSharedPreferences("PauseTransferList", 0).getBoolean("NEW_ENTRY", false));
    }

    @Test
    public void lowMemoryIsReportedToThePeer() throws Exception {
        // What ReceivingThread does when a write fails with "No space left on device".
        receiver.onLowMemory("127.0.0.1");
        await(() -> has(atSender, "DEVICE_LOW_MEMORY") && has(atReceiver, "DEVICE_LOW_MEMORY"));
    }
}
