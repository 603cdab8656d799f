package app.transfer3;

import static app.transfer2.AndroidTransferTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evdadex.share.models.DeviceInfo;
import com.evdadex.share.models.FileData;
import com.evdadex.share.models.FileDataArrayModel;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.filebrowser.DeviceUtils;
import app.transfer2.AndroidTransferTest;
import app.transfer2.DeviceConnection;
import iphone.IphonePeer;
import util.AppGlobals;

/** Android and the iPhone stand-in over 127.0.0.1 with the transfer3 frames. */
@RunWith(RobolectricTestRunner.class)
public class IosTransferTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    final Context context = RuntimeEnvironment.getApplication();
    final List<String> stored = new CopyOnWriteArrayList<>();
    final List<Bundle> atApp = new CopyOnWriteArrayList<>();
    ArrayList<FileData> list;
    IphonePeer iphone;
    DeviceConnection connection;
    Thread peer;

    @Before
    public void setUp() throws Exception {
        DeviceUtils.rootPath = tmp.getRoot().getPath();
        list = AndroidTransferTest.sampleList(tmp.getRoot());
        iphone = new IphonePeer("iPhone", 32988);
    }

    @After
    public void tearDown() throws Exception {
        connection.tearDown();
        iphone.close();
    }

    String listJson() {
        FileDataArrayModel model = new FileDataArrayModel();
        model.setSelectedFileData(list);
        DeviceInfo info = new DeviceInfo();
        info.setTYPE("DEVICE_INFO");
        info.setName("Pixel");
        model.setDeviceInfo(info);
        model.setSharingType(false);
        return new Gson().toJson(model);
    }

    /** The app's side: a SocketConnector to the iPhone, with the handler's reactions given. */
    void connect(Handler.Callback reaction, Bundle first) {
        connection = new DeviceConnection(new Handler(Looper.getMainLooper(), msg -> {
            atApp.add(msg.getData());
            return reaction.handleMessage(msg);
        }));
        connection.deviceName = "Pixel";
        connection.extras = first;
        connection.socketConnector = new SocketConnector(connection, InetAddress.getLoopbackAddress(), 32988);
        new Thread(connection.socketConnector).start();
    }

    @Test
    public void sendsEveryFileToTheIphone() throws Exception {
        AppGlobals.platform = "IOS_SENDER";
        peer = new Thread(() -> {
            try {
                iphone.accept();
                iphone.receiveAll();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        peer.start();
        File listFile = new File(DeviceUtils.getFolder(".Profiles"), "TransferFile.txt");
        Files.write(listFile.toPath(), listJson().getBytes());
        // The list bundle as ReceiverShareActivity.connectToDevice builds it in IOS_SENDER mode.
        Bundle first = new Bundle();
        first.putString("TYPE", "LIST_TRANSFER");
        first.putInt("POSITION", -1);
        first.putString("FOLDER_NAME", "LIST_TRANSFER");
        first.putString("FILE_NAME", listFile.getName());
        first.putString("FILE_SIZE", String.valueOf(listFile.length()));
        first.putSerializable("FILE_PATH", listFile);
        first.putString("PLATFORM", "Android");
        first.putString("CATEGORY_DATA_STRING", "-1,-1,-1");
        // Each request answered as TransferViewModel.sendNextFile does with flag set.
        connect(msg -> {
            Bundle data = msg.getData();
            int n = data.getInt("POSITION");
            if ("NEXT_FILE_TRANSFER".equals(data.getString("TYPE")) && n < list.size()) {
                FileData f = list.get(n);
                Bundle next = new Bundle();
                next.putString("TYPE", "FILE_TRANSFER_PROGRESS");
                next.putInt("POSITION", n);
                next.putString("FOLDER_NAME", f.getFolderName());
                next.putString("FILE_NAME", f.getFileName());
                next.putString("FILE_SIZE", String.valueOf(f.getFileSize()));
                next.putSerializable("FILE_PATH", new File(f.getFilePath()));
                next.putString("PLATFORM", "Android");
                next.putString("CATEGORY_DATA_STRING", f.getCategoryData() + ",0,0");
                connection.sendBundle(next);
            }
            return true;
        }, first);
        await(() -> !peer.isAlive());
        assertEquals(3, iphone.received.size());
        for (FileData f : list) {
            assertArrayEquals(Files.readAllBytes(new File(f.getFilePath()).toPath()), iphone.received.get(f.getFileName()));
        }
        assertEquals("FILE_TRANSFER_PROGRESS;0;DCIM;a.jpg;5000;Images,0,0;Android", iphone.headers.get(1));
        assertEquals("Pixel", new Gson().fromJson(iphone.listJson, FileDataArrayModel.class).getDeviceInfo().getName());
    }

    @Test
    public void receivesEveryFileFromTheIphone() throws Exception {
        AppGlobals.platform = "IOS_RECEIVER";
        List<Object[]> files = new ArrayList<>();
        for (FileData f : list) {
            files.add(new Object[]{"iPhone " + f.getFolderName(), f.getCategoryData() + ",0,0", new File(f.getFilePath())});
        }
        String json = listJson();
        peer = new Thread(() -> {
            try {
                iphone.accept();
                iphone.sendAll(json, files);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        peer.start();
        // The receiving side as ReceiverShareActivity sees it: the list, then each stored file.
        connect(msg -> {
            Bundle data = msg.getData();
            try {
                if ("LIST_TRANSFER".equals(data.getString("TYPE"))) {
                    String text = new String(Files.readAllBytes(new File(data.getString("pic")).toPath()));
                    assertEquals(3, new Gson().fromJson(text, FileDataArrayModel.class).getSelectedFileData().size());
                } else if ("FILE_TRANSFER_COMPLETE".equals(data.getString("TYPE")) && data.getString("FILE_PATH") != null) {
                    stored.add(data.getInt("POSITION") + ":" + data.getString("CATEGORY_DATA_STRING"));
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return true;
        }, null);
        await(() -> !peer.isAlive());
        for (Object[] f : files) {
            File stored = new File(DeviceUtils.getFolder((String) f[0]), ((File) f[2]).getName());
            assertArrayEquals(Files.readAllBytes(((File) f[2]).toPath()), Files.readAllBytes(stored.toPath()));
        }
        // The first acknowledgement names this phone; the list came from the iPhone's device info.
        assertTrue(iphone.headers.get(0).startsWith("NEXT_FILE_TRANSFER;0;"));
        assertEquals("NEXT_FILE_TRANSFER;3", iphone.headers.get(3).trim());
        await(() -> stored.size() == 4);
        assertEquals("2:Documents,0,0", stored.get(3));
    }
}
