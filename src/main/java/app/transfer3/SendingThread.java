/*
 * Sends one message over a device connection's socket on its own thread. run wraps the socket's
 * output stream and hands the message bundle to createAndSendMsg, which chooses what to write from
 * the bundle's TYPE string. Control types such as cancel, pause, low memory, completion and
 * next-file are written as a single space-padded, semicolon-separated text header built by
 * encodeMessage. List and progress types write a metadata header and then stream the file at
 * FILE_PATH. While streaming, the loop obeys the shared AppState.transferRunning flag, adds to the
 * connection's shared totalBytes and posts progress bundles through connection.postMessage.
 */
package app.transfer3;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import app.filebrowser.DeviceUtils;
import state.AppState;
import app.transfer2.DeviceConnection;

import com.evdadex.share.util.FileUtils;


import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

/**
 * Writes a single message, or the contents of a file, to the connection's socket.
 */
public final class SendingThread extends Thread
{


    /**
     * Supplies the socket, remote address, device name, running byte total and postMessage used
     * throughout this class.
     */
    public DeviceConnection connection;
    public Bundle message;
    public final String TAG = SendingThread.class.getName();
    /**
     * Bytes of this thread's one file written so far; it starts at zero because each thread sends
     * a single message.
     */
    public long bytesSent = 0;

    public SendingThread(DeviceConnection connection, Bundle message)
    {
        this.connection = connection;
        this.message = message;
    }


    /**
     * Writes the message to sockOuts according to its TYPE; a null message or a missing TYPE
     * writes nothing. Types that no early return handles fall through to the file streaming below.
     */
    public final void createAndSendMsg(Bundle message, DataOutputStream sockOuts) throws IOException
    {
        if (message == null)
            return;
        File file = null;

        String typeMsg = message.getString("TYPE");
        System.out.println("SendingThread.createAndSendMsg type = " + typeMsg);
        if (typeMsg == null)
        {
            Log.e("SendingThread", "Hello ShareClient.createAndSendMsg Null type");
            return;
        }
        // For a list transfer, the file path and peer address are stored in the static field
        // ReceivingThread.lastListBundle, which is shared across threads; this type then goes on
        // to the header and file writes below.
        if (typeMsg.equals("LIST_TRANSFER"))
        {
            Bundle bundle = new Bundle();
            bundle.putString("pic", ((File) message.getSerializable("FILE_PATH")).getAbsolutePath());
            bundle.putString("ip", connection.remoteAddress);
            ReceivingThread.lastListBundle = bundle;
        }
        if (typeMsg.equals("FILE_TRANSFER_CANCELED"))
        {
            boolean cancelled = message.getBoolean("SENDER_CANCEL");
            // When the local sender cancels, closing the stream also closes the socket instead of
            // telling the peer; otherwise the peer gets a padded FILE_TRANSFER_CANCELED header.
            if (cancelled)
            {
                sockOuts.close();
            }
            else
            {


                String cancelData = typeMsg + ";" + "Q4UEOF";
                sockOuts.write(encodeMessage(cancelData).getBytes());
                sockOuts.flush();
            }

            return;
        }
        if (typeMsg.equals("LIST_TRANSFER") || typeMsg.equals("FILE_TRANSFER_PROGRESS"))
        {
            // A failure while building or writing this header is only logged, and the method still
            // goes on to stream the file.
            try
            {
                String entTransferTypeStr = message.getString("TYPE");
                String entPositionStr = String.valueOf(message.getInt("POSITION"));
                String entFolderNameStr = message.getString("FOLDER_NAME");
                String entFileNameStr = message.getString("FILE_NAME");
                String entFileSizeStr = message.getString("FILE_SIZE");
                String entDeviceNameStr = message.getString("PLATFORM");
                String entCategoryDataStr = message.getString("CATEGORY_DATA_STRING");
                String metaDataString = buildMetaData(entTransferTypeStr, entPositionStr,
                        entFolderNameStr, entFileNameStr, entFileSizeStr, entCategoryDataStr, entDeviceNameStr);
                Log.e("SendingThread", "Hello ShareClient.createAndSendMsg Null metaDataString " + metaDataString);
                sockOuts.write(metaDataString.getBytes());
                sockOuts.flush();
            }
            catch (Exception exception)
            {
                Log.d(TAG, "Error", exception);
            }
        }

        if (typeMsg.equals("NEXT_FILE_TRANSFER"))
        {
            String entPositionStr = String.valueOf(message.getInt("POSITION"));
            String encodedDeviceName = "";
            // Only the header at position "0" carries the local device name, Base64-encoded;
            // Base64 output holds no semicolons, so the name cannot split the fields. Later
            // headers omit that field.
            if (entPositionStr.equals("0"))
                encodedDeviceName = Base64.encodeToString(connection.deviceName.getBytes(StandardCharsets.UTF_8),
                        Base64.CRLF);

            // Example: position 2 gives "NEXT_FILE_TRANSFER;2;Q4UEOF" padded with spaces; position
            // 0 adds the encoded name as a third field.
            boolean noDeviceName = (encodedDeviceName == null || encodedDeviceName.isEmpty());
            String metaDataString = noDeviceName ? encodeMessage("NEXT_FILE_TRANSFER" + ";" + entPositionStr + ";Q4UEOF")
                    : encodeMessage("NEXT_FILE_TRANSFER" + ";" + entPositionStr + ";" + encodedDeviceName
                    + ";Q4UEOF");
            sockOuts.write(((metaDataString)).getBytes());
            sockOuts.flush();
            return;
        }
        // These control messages use the same padded text header as above, with the type in the
        // first field where the peer's reader looks for it.
        if (typeMsg.equals("FILE_TRANSFER_PAUSE"))
        {
            // The local running flag goes out as the text "true" or "false" in the fourth field.
            sockOuts.write(encodeMessage(typeMsg + ";NA;NA;" + AppState.transferRunning + ";Q4UEOF").getBytes());
            sockOuts.flush();
            return;
        }
        if (typeMsg.equals("DEVICE_LOW_MEMORY"))
        {
            sockOuts.write(encodeMessage(typeMsg + ";NA;NA;Q4UEOF").getBytes());
            sockOuts.flush();
            return;
        }
        if (typeMsg.equals("FILE_TRANSFER_COMPLETE"))
        {
            // A missing POSITION is sent as -1 and a missing total as 0.
            sockOuts.write(encodeMessage(
                    typeMsg + ";"
                    + message.getInt("POSITION", -1) + ";"
                    + message.getLong("FILE_PROGRESS_TOTAL") + ";Q4UEOF").getBytes());
            sockOuts.flush();
            return;
        }
        // Every type not answered above reaches this point and needs a File under FILE_PATH; a
        // missing or non-File entry throws, and run reports that as a cancel.
        file = (File) message.getSerializable("FILE_PATH");
        System.out.println("File Check" + file+file.length());
        String str = file.getName();
        if (!file.exists())
        {
            Log.e("SendingThread", "Hello ShareClient.createAndSendMsg file not exists " + file);
            return;
        }
        Log.d("SendingThread", "Hello ShareClient.createAndSendMsg " + str);
        long fileSize = file.length();
        // An empty file sends nothing past any header that was already written above.
        if (fileSize == 0)
        {
            Log.e("SenderService", "Hello SenderService.onHandleIntent file size " + 0);
            return;
        }

        FileInputStream fileStream = new FileInputStream(file);

        BufferedInputStream bis = new BufferedInputStream(fileStream);
        try
        {


        // The buffer length is the smaller of the file size and the configured buffer size; for
        // example, a 3,000-byte file with an 8,192-byte setting gets a 3,000-byte buffer.
        byte[] readBuffer = new byte[(int) ((fileSize < DeviceUtils.TransferConfig.bufferSize) ? fileSize : DeviceUtils.TransferConfig.bufferSize)];

        // Only FILE_TRANSFER_PROGRESS streams count toward connection.totalBytes and post
        // progress; a LIST_TRANSFER file is sent without progress updates.
        boolean msgType = typeMsg.equals("FILE_TRANSFER_PROGRESS");
        int position = message.getInt("POSITION", 0);

        int i;
        // While the transfer is paused this waits until it runs again or the socket closes
        while (true)
        {
            // Reads happen only while the shared AppState.transferRunning flag is set, so another
            // thread can pause and resume this stream by toggling it.
            if (AppState.transferRunning)
            {
                i = bis.read(readBuffer, 0, readBuffer.length);
                Log.e(TAG, "Hello SendingThread.createAndSendMsg bytes " +  i +" " + bytesSent+" "+readBuffer.length);
                if (i == -1)
                {
                    Log.e(TAG, "Hello SendingThread.createAndSendMsg code break");

                    // When end of file comes with nothing counted, one progress update with zero
                    // bytes is still posted.
                    if(bytesSent==0) {
                        updateProgress(bytesSent, position);
                    }
                    Log.d("SendingThread", "Hello ShareClient.createAndSendMsg sent successful " + str + " alreadyCopied" + bytesSent);
                    bis.close();
                    return;
                }
                sockOuts.write(readBuffer, 0, i);
                bytesSent += i;
                sockOuts.flush();
                if (msgType)
                {
                    // totalBytes is the connection-wide total across files, while bytesSent covers
                    // only this file.
                    connection.totalBytes += i;
                    System.out.println("Hello SendingThread.createAndSendMsg message update "+bytesSent+" "+i);
                    updateProgress(bytesSent, position);

                }
            }
            else if (connection.socket.isClosed())
            {
                return;
            }
            else
            {
                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException e)
                {
                    return;
                }
            }
        }
        }
        finally
        {
            bis.close();
        }
    }

    /**
     * Posts a FILE_TRANSFER_PROGRESS bundle with byte counts multiplied by 100. For example, 2,048
     * bytes of this file and 10,000 in total give FILE_PROGRESS 204800 and FILE_PROGRESS_TOTAL
     * 1000000, plus formatted size texts, with "\nSent" appended to the total.
     */
    public final void updateProgress(long alreadyCopied, int position)
    {
        String transferStatus = "\nSent";
        String transferTxt = FileUtils.formatFileSize(connection.totalBytes) + transferStatus;
        String transferCopyTxt = FileUtils.formatFileSize(alreadyCopied);
        long FILE_PROGRESS_TOTAL = (connection.totalBytes * 100L);

        Log.d("SendingThread", "Hello ShareClient.createAndSendMsg readWriteTransferFile "
                + FILE_PROGRESS_TOTAL + " alreadyCopied" + alreadyCopied + " transferTxt" + transferTxt);

        Bundle bundle = new Bundle();
        bundle.putString("TYPE", "FILE_TRANSFER_PROGRESS");
        bundle.putInt("POSITION", position);
        bundle.putLong("FILE_PROGRESS", (alreadyCopied * 100));
        bundle.putLong("FILE_PROGRESS_TOTAL", FILE_PROGRESS_TOTAL);
        bundle.putString("FILE_PROGRESS_TOTAL_TXT", transferTxt);
        bundle.putString("FILE_PROGRESS_TXT", transferCopyTxt);
        bundle.putLong("FILE_CURRENT_TRANSFER", connection.totalBytes);
        connection.postMessage(bundle);
    }

    @Override
    public void run()
    {
        Log.d(TAG, "ReceivingThread" + " Check SendingThread");
        // IOExceptions, including UnknownHostException, are only logged. Any other exception, such
        // as one from a missing FILE_PATH, posts a FILE_TRANSFER_CANCELED bundle to the
        // connection.
        try
        {
            Socket socket = connection.socket;
            if (socket == null)
            {
                Log.e(TAG, "Socket is null, wtf?");
                return;
            }

            Log.d(TAG, "ReceivingThread" + " Check SendingThread socket" + socket);

            if (socket.getOutputStream() == null)
            {
                Log.e(TAG, "Socket output stream is null, wtf?");
                return;
            }
            DataOutputStream dataInputStream = new DataOutputStream(socket.getOutputStream());

            createAndSendMsg(message, dataInputStream);

        }
        catch (UnknownHostException e)
        {
            Log.d(TAG, "Unknown Host", e);
        }
        catch (IOException e)
        {
            Log.d(TAG, "I/O Exception", e);
        }
        catch (Exception iOException)
        {
            Log.d(TAG, "Error3", iOException);
            Bundle bundle = new Bundle();
            bundle.putString("TYPE", "FILE_TRANSFER_CANCELED");
            connection.postMessage(bundle);
        }
    }

    /**
     * Pads a ";Q4UEOF"-terminated header with spaces to the peer's header read size, so that the
     * header arrives in a read of its own, apart from any file bytes that follow it.
     */
    public static String encodeMessage(String header)
    {
        StringBuilder padded = new StringBuilder(header);
        // Counts the header's bytes in the platform default charset and appends one-byte spaces
        // until that count reaches defaultBufferSize; a header already that long is returned
        // unchanged. Example: a 30-byte header with a size of 1,024 gets 994 spaces.
        for (int i = header.getBytes().length; i < DeviceUtils.TransferConfig.defaultBufferSize; i++)
        {
            padded.append(' ');
        }
        return padded.toString();
    }

    /**
     * Header of a file that follows: "type;position;folder;name;size;category;platform;Q4UEOF".
     */
    public static String buildMetaData(String type, String position, String folderName, String fileName,
                                       String fileSize, String categoryData, String platform)
    {
        // A null argument is written as the text "null" in its field.
        return encodeMessage(type + ";" + position + ";" + folderName + ";" + fileName + ";" + fileSize + ";"
                + categoryData + ";" + platform + ";Q4UEOF");
    }
}
