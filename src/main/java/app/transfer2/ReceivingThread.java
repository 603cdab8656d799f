/*
 * Reads frames from the connection's socket on its own thread until one fails or the socket
 * closes, then posts a disconnect. Each frame starts with a writeUTF header of semicolon-separated
 * fields: file name, folder, type, then values that depend on the type. Control types only post a
 * UI event. File types are followed by an eight-byte length and exactly that many bytes, which are
 * written into a local folder while progress events are posted. When a FILE_TRANSFER or
 * LIST_TRANSFER file arrives whole, a FILE_TRANSFER_COMPLETE bundle goes both to the peer through
 * the client and to the UI.
 */
package app.transfer2;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evdadex.share.util.FileUtils;

import app.filebrowser.DeviceUtils;
import helper.BundleFactory;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;

public final class ReceivingThread extends Thread {

    public ShareClient client;
    public DeviceConnection connection;
    /**
     * Set when the first chunk of a FILE_TRANSFER arrives and never reset in this class, so the
     * elapsed time shown for later files counts from that first chunk.
     */
    public long startTime = 0;

    public ReceivingThread(ShareClient shareClient) {
        client = shareClient;
        connection = shareClient.deviceConnection;
    }

    /**
     * Handles one frame and returns true when the loop in run() should go on. It returns false for
     * an empty header, for a cancel or low-memory notice (those branches never reach a return
     * true), and for every caught exception, so each of these ends the connection.
     */
    public final boolean readMsg(DataInputStream stream) {
        Log.d("ReceivingThread", "Hello ReceivingThread.readMsg 001");
        try {
            String s = stream.readUTF();
            Log.d("ReceivingThread", "Hello ReceivingThread.readMsg 002" + s);
            System.out.println("  " + s);
            if (TextUtils.isEmpty(s)) {
                Log.d("ReceivingThread", "Hello ReceivingThread.readMsg return" + s);
                return false;
            }
            // Fields by index: 0 file name, 1 folder, 2 type, 3 position or sender name, 4 running
            // total. A header with fewer than three fields throws an index exception, which the
            // last catch reports through onError. Example: NA;NA;FILE_TRANSFER_COMPLETE;2;1048576
            // yields position 2 and a total of 1048576.
            String[] msgParams = s.split(";");
            String fileName = msgParams[0];
            String subDirName = msgParams[1];
            String type = msgParams[2];
            Log.d("ReceivingThread", "Hello readMsg type = " + type);
            if (type.equals("FILE_TRANSFER_COMPLETE")) {
                Bundle x = new Bundle();
                x.putString("TYPE", "FILE_TRANSFER_COMPLETE");
                System.out.println("ReceivingThread.readMsg1 " + Integer.parseInt(msgParams[3]));
                x.putInt("POSITION", Integer.parseInt(msgParams[3]));
                // The peer's total replaces the local one rather than being added to it, so both
                // sides end with the same count.
                connection.setProgress(Long.parseLong(msgParams[4]));
                x.putLong("FILE_PROGRESS_TOTAL", connection.getProgress());
                connection.postMessage(x);
                return true;
            } else if (type.equals("FILE_TRANSFER_CANCELED")) {
                Bundle y = new Bundle();
                y.putString("TYPE", "FILE_TRANSFER_CANCELED");
                connection.postMessage(y);
            } else if (type.equals("DEVICE_LOW_MEMORY")) {
                Bundle y = new Bundle();
                y.putString("TYPE", "DEVICE_LOW_MEMORY");
                connection.postMessage(y);
            } else {
                // A folder with a .. segment is refused before any length or content is read; the
                // IOException carries a message, so the IOException catch posts a disconnect.
                if (hasParentSegment(subDirName)) {
                    throw new IOException("Invalid directory name: " + subDirName);
                }
                File subDirFile = DeviceUtils.getFolder(subDirName);
                // The length follows the header, and the content bytes follow the length.
                long size = stream.readLong();
                Log.d("ReceivingThread", "Hello ReceivingThread.readMsg size = " + size);
                // Only the last path segment of the received name is used
                File file = new File(subDirFile, new File(fileName).getName());
                Log.e("ReceivingThread", "Hello Error in readMsg receiving file path = " + file.getAbsolutePath());

                // Receive file
                FileOutputStream fileOutputStream = new FileOutputStream(file, false);
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                byte[] bufferIn = new byte[4096];
                boolean isMsgType = type.equals("FILE_TRANSFER");
                long alreadyCopied = 0;
                int read;
                try {
                while (true) {
                    // Never asks for more than the bytes left in this file, so the next frame's
                    // header stays in the stream. With size 10000 each read is at most 4096, then
                    // 4096, then 1808. With size 0 the length asked is 0, read returns 0 and the
                    // size check ends the loop after one pass.
                    read = stream.read(bufferIn, 0, (int) Math.min(4096L, size - alreadyCopied));
                    // The stream ended before size bytes arrived; the loop stops short, so the
                    // completion step below is skipped.
                    if (read == -1) {
                        System.out.println("ReceivingThread.createAndSendMsg code break");
                        break;
                    }
                    bufferedOutputStream.write(bufferIn, 0, read);
                    alreadyCopied += read;
                    bufferedOutputStream.flush();

                    // Only plain file frames report progress; profile and list frames arrive
                    // without progress events.
                    if (isMsgType) {
                        if (startTime == 0) {
                            startTime = System.currentTimeMillis();
                        }
                        // Adds this file's bytes so far to the total of earlier files; both byte
                        // values go out multiplied by 100, the same scale
                        // SendingThread.postProgress uses.
                        long total = connection.getProgress() + alreadyCopied;
                        int position = Integer.parseInt(msgParams[3]);
                        String totalTxt = FileUtils.formatFileSize(total) + "\nReceived";
                        String txt = FileUtils.formatFileSize(alreadyCopied);
                        String timeTxt = "";
                        timeTxt = DeviceUtils.formatElapsedTime(System.currentTimeMillis() - startTime);

                        Bundle y = new Bundle();
                        y.putString("TYPE", "FILE_TRANSFER_PROGRESS");
                        y.putInt("POSITION", position);
                        y.putLong("FILE_PROGRESS", alreadyCopied * 100);
                        y.putLong("FILE_PROGRESS_TOTAL", total * 100);
                        y.putString("FILE_PROGRESS_TOTAL_TXT", totalTxt);
                        y.putString("FILE_PROGRESS_TXT", txt);
                        y.putString("FILE_TIME_TXT", timeTxt);
                        connection.postMessage(y);
                    }
                    System.out.println( "ReceivingThread.readMsg alreadyCopied= " + alreadyCopied + " " + size);
                    if (alreadyCopied >= size) {
                        break;
                    }
                }
                // Reached when no byte was copied: after the single empty read of a zero-length
                // file, or when the stream ended at once. It posts one more progress event, whose
                // FILE_PROGRESS is 0 either way.
                if (alreadyCopied == 0 && isMsgType) {
                    System.out.println( "ReceivingThread.createAndSendMsg message update ");
                    if (startTime == 0) {
                        startTime = System.currentTimeMillis();
                    }
                    long total = connection.getProgress() + alreadyCopied;
                    int position = Integer.parseInt(msgParams[3]);
                    String totalTxt = FileUtils.formatFileSize(total) + "\nReceived";
                    String txt = FileUtils.formatFileSize(alreadyCopied);
                    String timeText = "";
                    timeText = DeviceUtils.formatElapsedTime(System.currentTimeMillis() - startTime);
                    Bundle y = new Bundle();
                    y.putString("TYPE", "FILE_TRANSFER_PROGRESS");
                    y.putInt("POSITION", position);
                    y.putLong("FILE_PROGRESS", alreadyCopied);
                    y.putLong("FILE_PROGRESS_TOTAL", total * 100);
                    y.putString("FILE_PROGRESS_TOTAL_TXT", totalTxt);
                    y.putString("FILE_PROGRESS_TXT", txt);
                    y.putString("FILE_TIME_TXT", timeText);
                    connection.postMessage(y);
                }

                Log.d("ReceivingThread", "Hello ReceivingThread.readMsg file recieved sucessfully" + fileName);

                // For DEVICE_INFO the peer's name is field 3 (absent when the name is empty), and the
                // received file path goes out as "pic".
                if (type.equals("DEVICE_INFO")) {
                    Bundle y = new Bundle();
                    y.putString("TYPE", type);
                    // The ip comes from the socket's peer address here, while LIST_TRANSFER below
                    // uses the stored remoteAddress.
                    y.putString("ip", ((InetSocketAddress) connection.getSocket().getRemoteSocketAddress()).getAddress().getHostAddress());
                    // String.split drops trailing empty fields, which is why field 3 can be
                    // missing.
                    if (msgParams.length > 3) {
                        y.putString("name", msgParams[3]);
                    } else {
                        y.putString("name", "");
                    }
                    y.putString("pic", file.getAbsolutePath());
                    y.putString("mac", "NA");
                    connection.postMessage(y);
                } else if (type.equals("LIST_TRANSFER")) {
                    Bundle y = new Bundle();
                    y.putString("TYPE", type);
                    y.putString("pic", file.getAbsolutePath());
                    y.putString("ip", connection.getAddress());
                    connection.postMessage(y);
                }
                } finally {
                    // Closes the output file even when the copy or a post throws.
                    bufferedOutputStream.close();
                }
                // Completion is reported only once every announced byte has arrived, and only for
                // list and plain file frames; DEVICE_INFO never gets one. Example: progress 5000
                // before a 3000-byte file becomes 8000, and the peer receives
                // FILE_TRANSFER_COMPLETE with 8000, which its readMsg copies into its own
                // progress. A LIST_TRANSFER completion carries no position or total.
                if (alreadyCopied >= size
                        && (type.equals("LIST_TRANSFER") || isMsgType)) {
                    Bundle y = new Bundle();
                    y.putString("TYPE", "FILE_TRANSFER_COMPLETE");
                    if (isMsgType) {
                        connection.setProgress(connection.getProgress() + alreadyCopied);
                        y.putInt("POSITION", Integer.parseInt(msgParams[3]));
                        y.putString("FILE_PATH", file.getAbsolutePath());
                        y.putLong("FILE_PROGRESS_TOTAL", connection.getProgress());
                    }
                    client.sendMessage(y);
                    connection.postMessage(y);
                }
                return true;
            }
        } catch (EOFException e) {
            // readUTF or readLong reached the end of the stream, as when the peer closes the
            // socket between frames; a cancel event is posted only when the exception has a
            // message.
            e.printStackTrace();
            if (e.getMessage() != null) {
                Bundle x = BundleFactory.create("TYPE", "FILE_TRANSFER_CANCELED");
                connection.postMessage(x);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("ReceivingThread", "Hello readMsg IOException");
            if (e.getMessage() != null) {
                // A full disk is reported locally and to the peer. The method returns false, since
                // the rest of the file's bytes are still in the stream.
                if (e.getMessage().contains("No space left on device")) {
                    Log.d("ReceivingThread", "Hello ReceivingThread.readMsg ");
                    connection.onLowMemory(connection.getAddress());
                    // The notice must reach the peer before run() closes the socket.
                    try {
                        if (client.lastSend != null) client.lastSend.join(500);
                    } catch (InterruptedException ignored) {
                    }
                    return false;
                } else {
                    connection.connectionDisconnected(connection.getAddress());
                }
            }
        } catch (Exception exception) {
            // Anything else, such as a position or total that Integer.parseInt or Long.parseLong
            // rejects, becomes an ERROR event.
            connection.onError(exception.getMessage());
        }
        return false;
    }

    /**
     * True when any segment, after splitting on / or \, is exactly ..; Images/../x is refused,
     * a..b and ..x are allowed, and null passes.
     */
    private static boolean hasParentSegment(String path) {
        if (path == null) {
            return false;
        }
        for (String segment : path.split("[/\\\\]")) {
            if (segment.equals("..")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void run() {
        Log.d("ReceivingThread", "Hello ReceivingThread.readMsg run ");
        try {
            // Closing this stream at the end also closes the socket, as with any stream from
            // Socket.getInputStream.
            DataInputStream dataInputStream = new DataInputStream(connection.getSocket().getInputStream());
            while (!currentThread().isInterrupted()) {
                Log.d("ReceivingThread", "Hello ReceivingThread.readMsg isInterrupted ");
                // Checked before each frame; the short-circuit keeps readMsg from running on a
                // closed or unconnected socket. Any false ends the loop with one
                // DEVICE_DISCONNECTED event, in addition to whatever readMsg posted.
                if (!connection.socket.isConnected() || connection.socket.isClosed() || !readMsg(dataInputStream)) {
                    Log.d("ReceivingThread", "Hello ReceivingThread.readMsg connectionDisconnected ");
                    connection.connectionDisconnected(connection.remoteAddress);
                    break;
                }
            }
            dataInputStream.close();
        } catch (IOException e) {
            // Thrown by getInputStream or close and only logged, so no disconnect event is posted
            // on this path.
            Log.e("ReceivingThread", "Hello Server loop error: ", e);
        }
    }
}
