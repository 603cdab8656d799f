/*
 * Tests the file frames that SendingThread writes and ReceivingThread reads, without the
 * connection setup. Each test takes the three sample files from AndroidTransferTest.sampleList
 * under a temporary root that is both the sender's source and the receiver's storage. It then
 * checks that every stored copy matches its source byte for byte. One test writes frames back to
 * back into memory, and one sends two large files at once over a loopback socket. A third makes
 * the receiver's write fail to check that a low-memory reply comes back and that reading stops.
 */
package app.transfer2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evdadex.share.models.FileData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.filebrowser.DeviceUtils;
import helper.BundleFactory;
import util.AppGlobals;

/**
 * The Android transfer's frames as one phone's SendingThread writes them and the other's
 * ReceivingThread reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidTransferFramesTest {
    /**
     * Every test gets a fresh root folder, so files stored by one test never satisfy another's
     * assertions.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Filled by the connection's handler with the data of each message it receives.
     */
    final List<Bundle> posted = new ArrayList<>();
    DeviceConnection connection;

    @Before
    public void setUp() {
        // Points storage at the temporary root and every peer address at loopback. tearDown undoes
        // both.
        AndroidTransferTest.setUpHost(tmp.getRoot());
        // The handler runs on the main looper and records each message's Bundle in posted.
        connection = new DeviceConnection(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message message) {
                posted.add(message.getData());
            }
        });
    }

    @After
    public void tearDown() {
        AndroidTransferTest.tearDownHost();
    }

    /**
     * Builds a FILE_TRANSFER frame naming the file and its position in the list.
     */
    Bundle fileFrame(FileData data, int position) {
        Bundle bundle = BundleFactory.create("TYPE", "FILE_TRANSFER");
        bundle.putSerializable("FILE_PATH", new File(data.getFilePath()));
        bundle.putInt("POSITION", position);
        return bundle;
    }

    /** Files sent one right after another each arrive whole, none with the next frame's bytes. */
    @Test
    public void filesSentBackToBackArriveWhole() throws Exception {
        ArrayList<FileData> list = AndroidTransferTest.sampleList(tmp.getRoot());
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        for (int i = 0; i < list.size(); i++) {
            // sendMsg is called directly, without starting the thread, so all three frames end up
            // one after another in a single buffer.
            new SendingThread(connection, null).sendMsg(fileFrame(list.get(i), i), new DataOutputStream(wire));
        }
        // Reads the frames back in order; readMsg must return true for each one. Each copy is
        // stored under the file's folder name, so it is checked there.
        ReceivingThread receiving = new ReceivingThread(new ShareClient(connection, null, 0));
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(wire.toByteArray()));
        for (FileData data : list) {
            assertTrue(receiving.readMsg(in));
            File stored = new File(DeviceUtils.getFolder("/" + data.getFolderName()), data.getFileName());
            assertArrayEquals(Files.readAllBytes(new File(data.getFilePath()).toPath()), Files.readAllBytes(stored.toPath()));
        }
    }

    /** Two files sent at once on one connection (as the profile and the list may be) each arrive whole. */
    @Test
    public void sendsStartedAtOnceArriveWhole() throws Exception {
        ArrayList<FileData> list = AndroidTransferTest.sampleList(tmp.getRoot());
        for (int i = 0; i < 2; i++) {
            // 4 << 20 is 4 MiB of bytes seeded by the index, so the two files differ and their
            // sends overlap in time.
            byte[] bytes = new byte[4 << 20];
            new java.util.Random(i).nextBytes(bytes);
            Files.write(new File(list.get(i).getFilePath()).toPath(), bytes);
        }
        // Port 0 picks a free port on loopback, and the backlog of 1 is enough for the single
        // client.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket sender = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
             Socket peer = server.accept()) {
            connection.setSocket(sender);
            // A stalled read fails after 20 s instead of hanging the test.
            peer.setSoTimeout(20000);
            // Both threads write through the same connection socket at the same time.
            new SendingThread(connection, fileFrame(list.get(0), 0)).start();
            new SendingThread(connection, fileFrame(list.get(1), 1)).start();
            // The reading side gets its own connection whose handler ignores messages, so posted
            // holds only the sender's.
            ReceivingThread receiving = new ReceivingThread(new ShareClient(new DeviceConnection(new Handler(Looper.getMainLooper())), null, 0));
            DataInputStream in = new DataInputStream(peer.getInputStream());
            for (int i = 0; i < 2; i++) {
                assertTrue(receiving.readMsg(in));
            }
            for (int i = 0; i < 2; i++) {
                FileData data = list.get(i);
                File stored = new File(DeviceUtils.getFolder("/" + data.getFolderName()), data.getFileName());
                assertArrayEquals(Files.readAllBytes(new File(data.getFilePath()).toPath()), Files.readAllBytes(stored.toPath()));
            }
        }
    }

    /** A full disk on the receiving phone is reported to the sending phone, and ends the link. */
    @Test
    public void fullDiskIsReportedToThePeer() throws Exception {
        // Sets the platform to the receiving role before the frame arrives.
        AppGlobals.platform = "ANDROID_RECEIVER";
        ArrayList<FileData> list = AndroidTransferTest.sampleList(tmp.getRoot());
        // The receiving phone's disk: its copy of the first file can take no bytes.
        File target = new File(DeviceUtils.getFolder("/" + list.get(0).getFolderName()), list.get(0).getFileName());
        // Writes to /dev/full fail with "No space left on device", so the receiver's copy of the
        // first file cannot take any bytes.
        Files.createSymbolicLink(target.toPath(), new File("/dev/full").toPath());
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket sender = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort())) {
            // The accepted socket is the receiving phone's end of the link.
            connection.setSocket(server.accept());
            ShareClient client = new ShareClient(connection, null, 0);
            // The connection needs its client to send the low-memory reply back.
            connection.shareClient = client;
            ReceivingThread receiving = new ReceivingThread(client);
            receiving.start();
            new SendingThread(connection, null).sendMsg(fileFrame(list.get(0), 0), new DataOutputStream(sender.getOutputStream()));
            // The sending phone must read this exact reply string.
            assertEquals("NA;NA;DEVICE_LOW_MEMORY;NA;NA", new DataInputStream(sender.getInputStream()).readUTF());
            // The rest of the file is not read as frames: the receiving phone ends the link.
            receiving.join(5000);
            // Joining waits at most 5 s; the receiving thread must have ended by then.
            assertFalse(receiving.isAlive());
        }
    }
}
