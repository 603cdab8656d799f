/*
 * Opens or reuses the connection's socket to a peer, then starts one receiving thread and one
 * sending thread on it. run calls connect; each failure calls retry, which calls connect again
 * until retryCount runs out and then reports the peer as disconnected.
 */
package app.transfer3;

import android.os.Bundle;
import android.util.Log;

import app.transfer2.DeviceConnection;

import kotlin.jvm.internal.Intrinsics;

import java.net.InetAddress;
import java.net.Socket;

/**
 * It is used to connect with client socket
 */
public final class SocketConnector implements Runnable
{
    public final DeviceConnection connection;
    public final InetAddress address;
    public int retryCount = 10;
    public final int port;
    public boolean connected;

    public SocketConnector(DeviceConnection connection, InetAddress address, int port)
    {
        this.connection = connection;
        this.address = address;
        this.port = port;
        String logMsg = "Hello Creating ShareClient" + connection + address + port;
        Intrinsics.checkNotNull(logMsg, "logMsg");

    }

    public final void retry()
    {
        // The decrement comes first, so with the starting value of 10 there are ten connect
        // attempts in all: the first from run and nine retries.
        if (--retryCount > 0)
            connect();
        else
        if (this.connection != null)
            connection.notifyDisconnected(address == null ? "" : address.getHostAddress());

    }

    public final void connect()
    {
        try
        {
            // A socket that is already set, as after the server's accept, is used as it is.
            if (this.connection.socket == null)
            {
                connection.setSocket(new Socket(address, port));
            }
            connected = true;
            new ReceivingThread(this).start();
            new SendingThread(this.connection, this.connection.extras).start();
        }
        catch (Exception e)
        {
            Log.e("ShareClient", "Hello Initializing socket failed, UHE");
            e.printStackTrace();
            // If the failure comes after the socket was ready, no retry is made and the
            // disconnection is reported at once.
            if (connected) retryCount = 0;
            retry();
        }
    }

    public final void sendMessage(Bundle message)
    {
        Log.e("ReceivingThread", "@@@ sendMessage" + message.getString("TYPE"));
        // Each message gets its own SendingThread.
        new SendingThread(connection, message).start();
    }


    @Override
    public void run()
    {
        Log.e("ReceivingThread", "@@@ sendMessage run method called");
        connect();
    }


}
