/*
 * Writes one Bundle to the peer as one frame on the connection's socket, on its own thread and
 * while holding the socket's lock. Cancel, low-memory and completion types become a header-only
 * UTF string with the type in the third field, which ReceivingThread.readMsg splits on semicolons.
 * Any other type names a file: the header carries its name, a target folder and a type, followed
 * by the file's length and its bytes. The bytes go out in 4096-byte chunks, pausing while
 * AppState.transferRunning is false and posting progress for plain file transfers.
 */
package app.transfer2;

import android.os.Bundle;
import android.util.Log;

import com.evdadex.share.util.FileUtils;

import app.filebrowser.DeviceUtils;
import state.AppState;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public final class SendingThread extends Thread {
    public final String TAG = SendingThread.class.getName();
    public DeviceConnection connection;
    public Bundle bundle;

    public SendingThread(DeviceConnection profile, Bundle msg) {
        connection = profile;
        bundle = msg;
    }

    /**
     * Returns without writing anything for a null bundle, a null type, a null or nonexistent file,
     * or an empty file, so the peer sees no frame in those cases.
     */
    public final void sendMsg(Bundle bundle, DataOutputStream dataOutputStream) throws IOException {
        if (bundle == null) {
            return;
        }
        String type = bundle.getString("TYPE");
        System.out.println("SendingThread.createAndSendMsg " + type);
        if (type == null) {
            Log.e("SendingThread", "Hello ShareClient.createAndSendMsg Null type");
            return;
        }
        if (type.equals("FILE_TRANSFER_CANCELED")) {
            // A sender-side cancel closes the stream, which closes the socket and ends the peer's
            // reads; otherwise the peer gets a cancel frame and the link stays open.
            if (bundle.getBoolean("SENDER_CANCEL")) {
                dataOutputStream.close();
            } else {
                dataOutputStream.writeUTF("NA;NA;" + type + ";NA;NA");
                dataOutputStream.flush();
            }
            return;
        }
        if (type.equals("DEVICE_LOW_MEMORY")) {
            dataOutputStream.writeUTF("NA;NA;" + type + ";NA;NA");
            dataOutputStream.flush();
            return;
        }
        if (type.equals("FILE_TRANSFER_COMPLETE")) {
            // The position defaults to -1 when absent. Position 3 and total 8000 give
            // NA;NA;FILE_TRANSFER_COMPLETE;3;8000, and the receiver takes 8000 as its own
            // progress.
            dataOutputStream.writeUTF(new StringBuilder("NA;NA;").append(type).append(";").append(String.valueOf(bundle.getInt("POSITION", -1)))
                    .append(";").append(String.valueOf(bundle.getLong("FILE_PROGRESS_TOTAL"))).toString());
            dataOutputStream.flush();
            return;
        }
        // A value that isn't a File makes this cast throw, and run() reports that as a cancel.
        File file = (File) bundle.getSerializable("FILE_PATH");
        if (file == null) {
            Log.e("SendingThread", "Hello ShareClient.createAndSendMsg null file");
            return;
        }
        String fileName;
        // A path of the form /app:label:apkPath sends the file at apkPath under the name
        // label.apk, so /app:Notes:/x/base.apk is sent as Notes.apk.
        if (file.toString().startsWith("/app:")) {
            String[] parts = file.toString().split(":");
            fileName = new StringBuilder().append(parts[1]).append(".apk").toString();
            file = new File(parts[2]);
        } else {
            fileName = file.getName();
        }
        if (!file.exists()) {
            Log.e("SendingThread", "Hello ShareClient.createAndSendMsg file not exists " + file);
            return;
        }
        Log.d("SendingThread", "Hello ShareClient.createAndSendMsg " + fileName);
        long size = file.length();
        if (size == 0) {
            Log.e("SenderService", "Hello SenderService.onHandleIntent file size 0");
            return;
        }
        String subDir;
        // Profile and list frames always go to .Profiles on the receiver.
        if (type.equals("LIST_TRANSFER") || type.equals("DEVICE_INFO")) {
            subDir = ".Profiles";
        } else {
            String rootPath = DeviceUtils.rootPath;
            // Paths containing .apk anywhere get a folder chosen by MIME type. The checks run in
            // order, so the first matching word decides, and a null type gives Other.
            if (file.getAbsolutePath().contains(".apk")) {
                String mimeType = FileUtils.getMimeType(file.getAbsolutePath());
                if (mimeType != null) {
                    if (mimeType.contains("image")) {
                        subDir = "Images";
                    } else if (mimeType.contains("video")) {
                        subDir = "Videos";
                    } else if (mimeType.contains("audio")) {
                        subDir = "Audios";
                    } else if (mimeType.contains("application/vnd.android.package-archive")) {
                        subDir = "Apps";
                    } else if (mimeType.contains("text/x-vcard")) {
                        subDir = "Contacts";
                    } else if (mimeType.contains("text") || mimeType.contains("pdf")) {
                        subDir = "Documents";
                    } else {
                        subDir = "Other";
                    }
                } else {
                    subDir = "Other";
                }
            } else {
                // Other files keep their folder relative to DeviceUtils.rootPath: with a root of
                // /sdcard, /sdcard/DCIM/Camera/a.jpg gives /DCIM/Camera, and a parent outside the
                // root gives Other.
                subDir = file.getParent();
                if (subDir != null && subDir.startsWith(DeviceUtils.rootPath)) {
                    subDir = subDir.substring(DeviceUtils.rootPath.length());
                } else if (subDir != null) {
                    subDir = "Other";
                }
            }
            // For files under /data/app, the text before the first - (with /data/app removed) is
            // appended; /data/app/com.x-1/base.apk adds /com.x after the separator.
            if (file.toString().startsWith("/data/app")) {
                String packageDir = file.toString().split("-")[0].replace("/data/app", "");
                subDir = new StringBuilder().append(subDir).append(File.separator).append(packageDir).toString();
            }
        }
        BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
        try {
        // Profile header is name_fileName;folder;type;name, so the receiver finds the sender name
        // in field 3.
        if (type.equals("DEVICE_INFO") || type.equals("LIST_TRANSFER")) {
            String name = bundle.getString("name");
            dataOutputStream.writeUTF(new StringBuilder().append(name).append("_").append(fileName).append(";").append(subDir).append(";").append(type).append(";").append(name).toString());
        } else {
            // All other file types are labelled FILE_TRANSFER on the wire, with the position in
            // field 3 for the receiver's progress events.
            dataOutputStream.writeUTF(new StringBuilder().append(fileName).append(";").append(subDir).append(";").append("FILE_TRANSFER").append(";")
                    .append(String.valueOf(bundle.getInt("POSITION"))).toString());
        }

        // The receiver reads exactly this many bytes after the header, so the length is taken
        // before any content is sent.
        dataOutputStream.writeLong(size);
        byte[] bufferOut = new byte[4096];
        boolean isMsgType = type.equals("FILE_TRANSFER");

        int read;
        int pos = bundle.getInt("POSITION", 0);
        long alreadyCopied = 0;
        // Reads the next chunk only while AppState.transferRunning is set; while paused it waits
        // until the transfer runs again or the socket closes
        while (true) {
            if (AppState.transferRunning) {
                read = bufferedInputStream.read(bufferOut, 0, 4096);
                if (read == -1) {
                    Log.e(TAG, "Hello SendingThread.createAndSendMsg code break");
                    // End of file reached; a file that yielded no bytes still posts one progress
                    // event.
                    if (alreadyCopied == 0) {
                        postProgress(alreadyCopied, pos);
                    }
                    Log.d("SendingThread", "Hello ShareClient.createAndSendMsg sent successful " + fileName);
                    bufferedInputStream.close();
                    return;
                }
                dataOutputStream.write(bufferOut, 0, read);
                alreadyCopied += read;
                dataOutputStream.flush();

                if (isMsgType) {
                    System.out.println("Hello SendingThread.createAndSendMsg message update ");
                    postProgress(alreadyCopied, pos);
                }
            } else if (connection.socket.isClosed()) {
                // While paused, a closed socket ends the send, and the finally block closes the
                // file.
                return;
            } else {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // An interrupt during the pause abandons the rest of the file.
                    return;
                }
            }
        }
        } finally {
            bufferedInputStream.close();
        }
    }

    /**
     * Adds the bytes sent so far to the total of files already finished, both multiplied by 100 to
     * match the receiver: progress 5000 with 4096 sent gives FILE_PROGRESS 409600 and
     * FILE_PROGRESS_TOTAL 909600. Unlike the receiver's events, no elapsed time is included.
     */
    public final void postProgress(long alreadyCopied, int pos) {
        long total = connection.progress + alreadyCopied;
        String totalTxt = FileUtils.formatFileSize(total) + "\nSent";
        String txt = FileUtils.formatFileSize(alreadyCopied);
        Bundle y = new Bundle();
        y.putString("TYPE", "FILE_TRANSFER_PROGRESS");
        y.putInt("POSITION", pos);
        y.putLong("FILE_PROGRESS", alreadyCopied * 100);
        y.putLong("FILE_PROGRESS_TOTAL", total * 100);
        y.putString("FILE_PROGRESS_TOTAL_TXT", totalTxt);
        y.putString("FILE_PROGRESS_TXT", txt);
        connection.postMessage(y);
    }

    @Override
    public final void run() {
        try {
            Socket socket = connection.socket;
            // Without a socket there is nothing to write to; the bundle is dropped and no event is
            // posted.
            if (socket == null) {
                Log.e(TAG, "Socket is null, wtf?");
                return;
            }
            if (socket.getOutputStream() == null) {
                Log.e(TAG, "Socket output stream is null, wtf?");
                return;
            }
            DataOutputStream dataOutputStream = new DataOutputStream(socket.getOutputStream());
            // One frame at a time on a socket: a send started meanwhile waits for this one to end.
            synchronized (socket) {
                sendMsg(bundle, dataOutputStream);
            }
        } catch (UnknownHostException e) {
            Log.d(TAG, "Unknown Host", e);
        } catch (IOException e2) {
            // I/O failures are only logged, with no event sent to the UI.
            Log.d(TAG, "I/O Exception", e2);
        } catch (Exception e3) {
            // Any other failure, such as the File cast in sendMsg, is shown to the user as a
            // canceled transfer.
            Log.d(TAG, "Error3", e3);
            Bundle x = new Bundle();
            x.putString("TYPE", "FILE_TRANSFER_CANCELED");
            connection.postMessage(x);
        }
    }
}
