/*
 * Runs a TCP server on its own thread, started from the constructor, which accepts peers on port
 * 32988. Each accepted socket is handed to the shared DeviceConnection. When no IP is given, it
 * polls DeviceUtils.getLocalIp until one is found or stopped is set. After each accept, if the
 * connection has no ShareClient yet, it connects back to the peer's address and port. The accept
 * loop checks for interruption between accepts and ends on an exception, which closes the server
 * socket.
 */
package app.transfer2;

import android.util.Log;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import app.filebrowser.DeviceUtils;
import helper.BundleFactory;

// package: app.transfer2
public final class ShareServer implements Runnable {
    public static final String TAG = ShareServer.class.getName();
    public DeviceConnection deviceConnection;
    public Thread serverThread = null;
    public final String serverIp;
    public ServerSocket serverSocket = null;
    public boolean stopped;

    public ShareServer(DeviceConnection deviceConnection, String serverIp) {
        this.deviceConnection = deviceConnection;
        this.serverIp = serverIp;
        stopped = false;
        serverThread = new Thread(this);
        // The thread starts inside the constructor, so run may begin before the constructor
        // returns; all fields are assigned above this line.
        serverThread.start();
    }

    public void startServer(String serverIp) {
        // Whether the IP was detected here limits the bind retry below to one: the retry passes
        // null, which makes this flag true, so it cannot retry again.
        boolean detectedIp = serverIp == null || serverIp.length() == 0;
        try {
            if (serverIp == null || serverIp.length() == 0) {
                // The poll has no pause between tries; setting stopped ends it, and serverIp may
                // then still be null.
                do {
                    serverIp = DeviceUtils.getLocalIp(null);
                    Log.e("ShareServer", "Hello run serverIp 111 = " + serverIp);
                } while (serverIp == null && !stopped);
            }

            serverSocket = new ServerSocket();
            // Address reuse must be set before bind, so that a restart can bind the port while an
            // earlier socket on it is still closing.
            serverSocket.setReuseAddress(true);
            serverSocket.bind(new InetSocketAddress(serverIp, 32988));

            while (!Thread.currentThread().isInterrupted()) {
                Log.d(TAG, "Hello ServerSocket Created, awaiting connection");
                Socket socket = serverSocket.accept();
                // Every accepted socket goes to the same DeviceConnection, one after another, with
                // no limit on how many peers are accepted.
                deviceConnection.setSocket(socket);
                Log.d(TAG, "Hello Connected.");

                if (deviceConnection.shareClient == null) {
                    Log.e("ShareServer", "Hello Error in run deviceConnection.getChatClient() null ");
                    int clientPort = deviceConnection.socket.getPort();
                    InetAddress clientAddress = deviceConnection.socket.getInetAddress();
                    // The connect-back uses the peer's source port and address, taken from the
                    // socket just accepted.
                    deviceConnection.connect(clientAddress, clientPort);
                }
            }
        } catch (BindException e) {
            e.printStackTrace();
            closeServerSocket();
            // A bind failure on a given IP starts over once with a freshly detected local IP
            // instead of the given one.
            if (!detectedIp) {
                startServer(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Server stopped accepting connections", e);
            closeServerSocket();
        }
    }

    /**
     * Close errors are ignored, and the field still refers to the closed socket afterwards.
     */
    private void closeServerSocket() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void run() {
        BundleFactory.log(new StringBuilder("Hello run 000 serverIP = "), this.serverIp, "ShareServer");
        // The constructor's IP is used first; a bind failure on it makes startServer call itself
        // once with null.
        startServer(this.serverIp);
    }
}
