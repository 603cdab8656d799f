/*
 * Holds the state of one link to a peer device and routes its traffic. connect and sendMessage
 * choose the transport from AppGlobals.platform: SocketConnector and ServerListener for IOS_SENDER
 * and IOS_RECEIVER, and ShareClient and ShareServer for any other value. Reader and writer threads
 * share socket and progress through this object. They report back through postMessage,
 * connectionDisconnected, onError and onLowMemory, each of which wraps its data in a Bundle keyed
 * by TYPE for handler. tearDown stops the listening side and closes the client socket, which ends
 * any blocking read on it.
 */
package app.transfer2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import util.AppGlobals;
import app.transfer3.ServerListener;
import app.transfer3.SocketConnector;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * One peer link. AppGlobals.platform picks the transport: the two IOS modes use SocketConnector and
 * ServerListener, every other mode uses ShareClient and ShareServer. Every event reaches the UI as
 * a Bundle through handler.
 */
public final class DeviceConnection {

    public Bitmap thumbnail;
    public Bundle extras;
    /**
     * Set by the constructor and used by postMessage for every event this object reports.
     */
    public Handler handler;
    public ShareServer shareServer;
    public ShareClient shareClient;
    public SocketConnector socketConnector;
    public ServerListener serverListener;
    /**
     * The live connection shared by the reader and writer threads; SendingThread locks on this
     * object so that frames from different sends don't interleave.
     */
    public Socket socket;
    /**
     * Host part of the peer's address, taken from the socket in setSocket; getAddress and
     * getRemoteIp both return it.
     */
    public String remoteAddress;
    public String deviceName;
    /**
     * Bytes of all finished files in the current exchange. The receiver adds each file's size when
     * the file completes, and copies the peer's total out of a FILE_TRANSFER_COMPLETE frame.
     * Progress events add the current file's bytes to this base.
     */
    public long progress;
    /** The same count for the iPhone transfer, kept by the transfer3 threads. */
    public long totalBytes;

    /**
     * Starts the client side without waiting: the transport's retry count is set to 10 and it runs
     * on a new thread, so this returns before any socket exists.
     */
    public final void connect(InetAddress address, int port) {
        if (AppGlobals.platform.equals("IOS_SENDER") || AppGlobals.platform.equals("IOS_RECEIVER")) {
            socketConnector = new SocketConnector(this, address, port);
            socketConnector.retryCount = 10;
            new Thread(socketConnector).start();
        } else {
            shareClient = new ShareClient(this, address, port);
            shareClient.retries = 10;
            new Thread(shareClient).start();
        }

    }

    public DeviceConnection(Handler handler) {
        this.handler = handler;
        progress = 0;
    }

    /**
     * Synchronized so that concurrent callers hand bundles to the transport one at a time. The
     * field is copied to a local before the null check; if no connector or client exists yet, the
     * bundle is dropped without an error.
     */
    public final synchronized void sendMessage(Bundle bundle) {
        if (AppGlobals.platform.equals("IOS_SENDER") || AppGlobals.platform.equals("IOS_RECEIVER")) {
            SocketConnector connector = socketConnector;
            if (connector != null) {
                connector.sendMessage(bundle);
            }
        } else {
            ShareClient client = shareClient;
            if (client != null) {
                client.sendMessage(bundle);
            }
        }

    }

    /**
     * Only posts a DEVICE_DISCONNECTED event with the peer's address under ip; it closes nothing
     * itself.
     */
    public final void connectionDisconnected(String address) {
        Log.d("DeviceConnection", "Hello connectionDisconnected ");
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", "DEVICE_DISCONNECTED");
        bundle.putString("ip", address);
        postMessage(bundle);
    }

    public final void onError(String message) {
        Log.e("DeviceConnection", "Hello Error in onError " + message);
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", "ERROR");
        bundle.putString("message", message);
        postMessage(bundle);
    }

    /**
     * Posts the DEVICE_LOW_MEMORY bundle to the UI and then passes the same bundle to sendMessage,
     * so the peer is told too.
     */
    public final void onLowMemory(String address) {
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", "DEVICE_LOW_MEMORY");
        bundle.putString("ip", address);
        postMessage(bundle);
        sendMessage(bundle);
    }

    /**
     * Each event gets a fresh Message with the bundle as its data. The handler delivers it on its
     * own looper, so worker threads never touch the UI directly.
     */
    public final synchronized void postMessage(Bundle bundle) {
        Message message = new Message();
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Closes the previous socket if it is still connected before storing the new one, so a
     * reconnect doesn't leave the old link open. A null argument clears socket but keeps the last
     * remoteAddress.
     */
    public final synchronized void setSocket(Socket newSocket) {
        Log.d("DeviceConnection", "setSocket being called.");
        if (newSocket == null) {
            Log.d("DeviceConnection", "Setting a null socket.");
        }
        Socket oldSocket = socket;
        if (oldSocket != null && oldSocket.isConnected()) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        socket = newSocket;
        if (newSocket != null) {
            // A connected Socket reports an InetSocketAddress; only the host part is kept and the
            // port is dropped.
            remoteAddress = ((InetSocketAddress) newSocket.getRemoteSocketAddress()).getAddress().getHostAddress();
        }
    }

    /**
     * Shuts down both roles of the active transport. On the listening side, stopped is set and its
     * thread interrupted first; the server socket is then closed so that a blocked accept throws,
     * and the field is cleared. On the client side, its socket is closed, which makes blocking
     * reads on it fail and ends the reader loop.
     */
    public final void tearDown() {
        if (AppGlobals.platform.equals("IOS_SENDER") || AppGlobals.platform.equals("IOS_RECEIVER")) {
            ServerListener listener = serverListener;
            if (listener != null) {
                Log.d("ShareServer", "Hello tearDown");
                listener.stopped = true;
                listener.listenerThread.interrupt();
                try {
                    ServerSocket serverSocket = listener.serverSocket;
                    if (serverSocket != null) {
                        serverSocket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                listener.serverSocket = null;
            }
            SocketConnector connector = socketConnector;
            if (connector != null) {
                try {
                    if (connector.connection.socket != null) {
                        Log.e("ShareClient", "Hello getSocket close.");
                        connector.connection.socket.close();
                    }
                } catch (IOException e) {
                    Log.e("ShareClient", "Hello Error when closing server socket.");
                }
            }
        } else {
            ShareServer server = shareServer;
            if (server != null) {
                Log.d("ShareServer", "Hello tearDown");
                server.stopped = true;
                server.serverThread.interrupt();
                try {
                    ServerSocket serverSocket = server.serverSocket;
                    if (serverSocket != null) {
                        serverSocket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                server.serverSocket = null;
            }
            ShareClient client = shareClient;
            if (client != null) {
                try {
                    // A cancel sent just before the screen closes must reach the peer first.
                    if (client.lastSend != null) client.lastSend.join(500);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the caller still sees it; the socket is
                    // closed regardless.
                    Thread.currentThread().interrupt();
                }
                try {
                    Socket clientSocket = client.deviceConnection.socket;
                    if (clientSocket != null) {
                        clientSocket.close();
                    }
                } catch (IOException e) {
                    Log.e("ShareClient", "Hello Error when closing server socket.");
                }
            }
        }

    }

    public final Socket getSocket() {
        return socket;
    }

    public final String getAddress() {
        return remoteAddress;
    }

    public final long getProgress() {
        return progress;
    }

    public final void setProgress(long progress) {
        this.progress = progress;
    }

    public final String getRemoteIp() {
        return remoteAddress;
    }

    public final long getTotalBytes() {
        return totalBytes;
    }

    public final void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public final void notifyDisconnected(String address) {
        connectionDisconnected(address);
    }

    public final void notifyLowMemory(String address) {
        onLowMemory(address);
    }

    public final void notifyError(String message) {
        onError(message);
    }

    public final void sendBundle(Bundle bundle) {
        sendMessage(bundle);
    }
}
