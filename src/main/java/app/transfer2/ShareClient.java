package app.transfer2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import app.filebrowser.DeviceUtils;
import helper.BundleFactory;
import helper.DebugLog;

// package: app.transfer2
public final class ShareClient implements Runnable {

    /**
     * Connects to a peer's share server, starts the receiving thread, then sends this device's
     * name and profile picture.
     */
    public final DeviceConnection deviceConnection;
    public final InetAddress serverAddress;
    public final int port;
    public boolean connected = false;
    /**
     * Connection attempts left. Each failure decrements it, and another attempt is made while it
     * stays above zero.
     */
    public int retries = 10;

    public ShareClient(DeviceConnection deviceConnection, InetAddress serverAddress, int port) {
        this.deviceConnection = deviceConnection;
        this.serverAddress = serverAddress;
        this.port = port;
        DebugLog.print("Hello Creating ShareClient" + deviceConnection + serverAddress + port, "logMsg");
    }

    // Retries the connection until the attempts run out, then reports the disconnect.
    public void onConnectionFailed() {
        retries--;
        if (retries > 0) {
            connect();
        } else if (deviceConnection != null) {
            deviceConnection.notifyDisconnected(serverAddress == null ? "" : serverAddress.getHostAddress());
        }
    }

    public void connect() {
        try {
            Socket socket = deviceConnection.socket;
            // A socket already held by the connection is reused instead of opening a second one.
            if (socket == null) {
                socket = new Socket(serverAddress, port);
                deviceConnection.setSocket(socket);
            }
            connected = true;
            new ReceivingThread(this).start();
            sendDeviceInfo();
        } catch (Exception e) {
            Log.e("ShareClient", "Hello Initializing socket failed, UHE");
            e.printStackTrace();
            // Once connected is set, a later failure ends retrying. Retries becomes 0, so
            // onConnectionFailed reports the disconnect at once.
            if (connected) retries = 0;
            onConnectionFailed();
        }
    }

    public void sendDeviceInfo() {
        Bundle bundle = BundleFactory.create("TYPE", "DEVICE_INFO");
        bundle.putString("name", deviceConnection.deviceName);

        Bitmap bitmap = deviceConnection.thumbnail;
        // Without a picture a blank one is sent, since the peer only takes the name with a picture.
        if (bitmap == null) bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        String tag = DeviceUtils.appDir;
        // Named after this end of the link: two links in one process (several peers, or both ends
        // on one machine) must not delete and rewrite the picture another link is still sending.
        File file = new File(DeviceUtils.getFolder(".Profiles"),
                deviceConnection.deviceName + "_" + System.identityHashCode(this) + "_profile.png");

        // Any earlier picture file is removed so the file sent holds the current thumbnail.
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The path is attached even if compressing failed, so the file may then be empty or
        // absent.
        bundle.putSerializable("FILE_PATH", file);
        sendProfile(bundle);
    }

    /** The last frame sent, so that tearDown lets it out before the socket closes. */
    public Thread lastSend;

    public void sendMessage(Bundle bundle) {
        lastSend = new SendingThread(deviceConnection, bundle);
        lastSend.start();
    }

    public void sendProfile(Bundle bundle) {
        new SendingThread(deviceConnection, bundle).start();
    }

    @Override
    public void run() {
        connect();
    }
}
