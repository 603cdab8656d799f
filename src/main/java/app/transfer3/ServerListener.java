/*
 * Runs a background accept loop that hands incoming sockets to a shared DeviceConnection. The
 * constructor starts its own thread at once. run finds a local address if none was given, binds a
 * server socket on port 32988 and waits for peers. Each accepted socket replaces the connection's
 * socket, and when the connection has no socket connector yet, it connects back to the peer's
 * address and port.
 */
package app.transfer3;

import android.util.Log;

import app.filebrowser.DeviceUtils;
import app.transfer2.DeviceConnection;

import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

public final class ServerListener implements Runnable
{
    public static final String TAG = ServerListener.class.getName();
    public DeviceConnection connection;
    public ServerSocket serverSocket = null;
    public Thread listenerThread = null;
    public boolean stopped;
    public final String serverIp;

    public ServerListener(DeviceConnection connection, String serverIp)
    {
        this.connection = connection;
        this.serverIp = serverIp;
        this.stopped = false;
        listenerThread = new Thread(this);
        listenerThread.start();
    }

    @Override
    public void run()
    {
        Log.e("ShareServer", "Hello run 000 serverIP = " + serverIp);
        String serverIpLoc = serverIp;
        try
        {
            // A null or empty address starts the poll below, which calls getLocalIp back to back
            // with no delay between calls.
            if (serverIpLoc == null || serverIpLoc.length() == 0)
            {
                // Keep polling for a local address until one is found or the listener is stopped
                do
                {
                    serverIpLoc = DeviceUtils.getLocalIp(null);
                    Log.e("ShareServer", "Hello run serverIp 111 = " + serverIpLoc);
                }
                while (serverIpLoc == null && !stopped);
            }

            serverSocket = new ServerSocket();
            // Address reuse lets the fixed port be bound again soon after an earlier socket on it
            // has closed.
            serverSocket.setReuseAddress(true);
            serverSocket.bind(new InetSocketAddress(serverIpLoc, 32988));

            while (!Thread.currentThread().isInterrupted())
            {

                Log.d(TAG, "Hello ServerSocket Created, awaiting connection");
                connection.setSocket(serverSocket.accept());
                Log.d(TAG, "Hello Connected.");
                Log.e("ShareServer", "Hello Error in run deviceConnection.getChatClient()  " + connection.socketConnector);
                // When no connector exists yet, connect is called with the peer's own address and
                // port, taken from the accepted socket.
                if (connection.socketConnector == null)
                {
                    Log.e("ShareServer", "Hello Error in run deviceConnection.getChatClient() null ");
                    int port = connection.socket.getPort();
                    InetAddress remoteAddr = connection.socket.getInetAddress();
                    Log.e("ShareServer", "Hello Error in run deviceConnection  " + remoteAddr + "Port" + port);
                    connection.connect(remoteAddr, port);

                }

            }
        }
        catch (BindException be)
        {
            be.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The server socket is closed however run exits, which frees the port.
            if (serverSocket != null)
            {
                try
                {
                    serverSocket.close();
                }
                catch (Exception ce)
                {
                    ce.printStackTrace();
                }
            }
        }

    }
}
