/*
 * Receives a sequence of files from a connected peer over one socket and reports each step to the
 * session as Bundle messages. run loops over readMessage, which switches between two states held
 * in packetMetaData. When packetMetaData is null, readPacketMetaData reads one chunk as a
 * semicolon-separated header; it either handles a control frame or records the next file's
 * position, folder, name and size. Otherwise receiveAndSaveFile streams that many bytes into a
 * file under the target folder. After a file completes, sendAcknowledgement asks the peer for the
 * next index and resetState returns the thread to header reading; a false result from readMessage,
 * or a closed or unconnected socket, ends the loop with a disconnect notice.
 */
package app.transfer3;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import app.filebrowser.DeviceUtils;
import app.transfer.TransferHolder;
import app.transfer2.DeviceConnection;
import helper.BundleFactory;

import com.evdadex.share.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class ReceivingThread extends Thread {
    public String categoryData;
    /**
     * Eight times the byte size from the header; receiving stops once totalReceivedBytes reaches
     * fileSizeBits / 8, and zero means no body is pending.
     */
    public long fileSizeBits;
    /**
     * Bytes written for the current file only; resetState zeroes it, while the session keeps the
     * running total across files.
     */
    public long totalReceivedBytes;
    public FileOutputStream outputStream;
    public SocketConnector listener;
    public String folderName;
    public String fileName;
    public String fileSizeString;
    public long startTimeMillis;
    /**
     * Raw header text; null means the next readMessage call reads a header, and any other value
     * means a file body is expected.
     */
    public String packetMetaData;
    /**
     * Read size for the next header or body chunk; a file header may shrink it to fit a small
     * file.
     */
    public Integer bufferSize;
    public String messageType;
    /**
     * Index of the file in the transfer, taken from each file header and advanced by
     * sendAcknowledgement.
     */
    public int position;
    /**
     * Cleared by stopReceiving; while false, receiveAndSaveFile returns true without reading
     * anything.
     */
    public boolean running;
    public File currentFile;
    public DeviceConnection session;
    /**
     * Latest LIST_TRANSFER bundle, shared by all instances and volatile so other threads see the
     * newest one; each new receiver clears it.
     */
    public static volatile Bundle lastListBundle;

    public ReceivingThread(SocketConnector Listener) {
        this.packetMetaData = null;
        this.bufferSize = DeviceUtils.TransferConfig.defaultBufferSize;
        this.position = DeviceUtils.TransferConfig.initialPosition;
        this.running = true;
        this.currentFile = null;
        this.totalReceivedBytes = 0L;
        this.startTimeMillis = 0L;
        this.listener = Listener;
        // The session is taken from the listener once here and used for every message this thread
        // posts.
        this.session = Listener.connection;
        lastListBundle = null;
    }

    public final void stopReceiving() {
        this.running = false;
        // Also drops any pending header and counters, so a later read would start from a header.
        this.resetState();
    }

    /**
     * Reads a single chunk of at most bufferSize bytes and treats it as one whole header, keeping
     * only the text before the first ";Q4UEOF" marker, with field 0 as the message type. Returns
     * true when the loop should go on, and false when nothing was read or the type is pause,
     * cancel or low memory.
     */
    public final boolean readPacketMetaData(DataInputStream clientInput) throws IOException {
        byte[] buff = new byte[this.bufferSize];
        int bytes_read = clientInput.read(buff);
        Log.e("ReceiverShareActivity", "initPacketMetaData " + buff + " " + bytes_read);
        if (bytes_read > 0) {
            this.packetMetaData = new String(buff, 0, bytes_read);
            TransferHolder transferIsseuInstance = TransferHolder.get();
            String packetMetaDataRawString = this.packetMetaData.split(";Q4UEOF")[0];
            String[] packetMetaDataRawSplitArray = packetMetaDataRawString.split(";");
            Log.d("ReceivingThread", "Hello ReceivingThread.packetMetaDataRawString buffer_size " + bufferSize + "packetMetaDataRawString " + packetMetaData + " " + packetMetaDataRawSplitArray);
            if (packetMetaDataRawSplitArray != null) {
                this.messageType = packetMetaDataRawSplitArray[0];
                Log.d("ReceivingThread", "Hello ReceivingThread.readMsg 001" + position);
                if (this.messageType.equals("FILE_TRANSFER_COMPLETE")) {
                    Bundle b = BundleFactory.create("TYPE", "FILE_TRANSFER_COMPLETE");
                    // Field 1 is the position of the completed file; a missing or non-numeric
                    // field throws an unchecked exception, which readMessage does not catch.
                    b.putInt("POSITION", Integer.parseInt(packetMetaDataRawSplitArray[1]));
                    // The peer's running total is field 2, as SendingThread writes it, so a
                    // completion that comes before any file header is read as well.
                    session.totalBytes = Long.parseLong(packetMetaDataRawSplitArray[2]);
                    b.putLong("FILE_PROGRESS_TOTAL", session.totalBytes);
                    session.postMessage(b);
                    // A control frame has no body: the next read is a header again.
                    resetState();
                    return true;
                } else if (this.messageType.equals("FILE_TRANSFER_PAUSE")) {
                    Bundle b = BundleFactory.create("TYPE", "FILE_TRANSFER_PAUSE");
                    // The pause flag is inverted from field 3: exactly four fields with "false"
                    // there posts TRANSFER_PAUSE true, and any other shape posts false. Either way
                    // this returns false, so run ends its loop.
                    if (packetMetaDataRawSplitArray.length == 4 && packetMetaDataRawSplitArray[3].equals("false")) {
                        b.putBoolean("TRANSFER_PAUSE", true);
                    } else {
                        b.putBoolean("TRANSFER_PAUSE", false);
                    }
                    session.postMessage(b);
                    return false;
                } else if (this.messageType.equals("NEXT_FILE_TRANSFER")) {
                    //remove old packet meta data and reset all
                    resetState();
                    int nextTransferFileIndex = Integer.parseInt(packetMetaDataRawSplitArray[1]);
                    Bundle b = new Bundle();
                    b.putString("TYPE", "NEXT_FILE_TRANSFER");
                    b.putInt("POSITION", nextTransferFileIndex);
                    // Only the frame for index 0 carries field 2, a Base64 name decoded as UTF-8
                    // and posted as "name"; for other indexes field 2 is ignored.
                    if (nextTransferFileIndex == 0) {
                        String filenamBase64 = packetMetaDataRawSplitArray[2];
                        String filename = new String(Base64.decode(filenamBase64, Base64.DEFAULT), StandardCharsets.UTF_8);
                        b.putString("name", filename);
                    }
                    session.postMessage(b);
                    return true;

                } else if (this.messageType.equals("FILE_TRANSFER_CANCELED")) {
                    Bundle b = BundleFactory.create("TYPE", "FILE_TRANSFER_CANCELED");
                    session.postMessage(b);
                    // The cancel goes to the local session and back to the peer through the
                    // listener, then false ends the receive loop.
                    listener.sendMessage(b);
                    return false;


                } else if (this.messageType.equals("DEVICE_LOW_MEMORY")) {
                    Bundle b = BundleFactory.create("TYPE", "DEVICE_LOW_MEMORY");
                    session.postMessage(b);
                    return false;
                } else {
                    // Any other type is a file header: type;position;folder;name;size with an
                    // optional category as field 5. For
                    // "FILE_TRANSFER_PROGRESS;3;Docs;a.txt;1000;photo", position becomes 3,
                    // fileSizeBits 8000 and categoryData "photo"; fewer than five fields throws an
                    // index exception.
                    System.out.println("ReceivingThread Hello ReceivingThread.readMsg mSharingMetaDataInfoArray" + packetMetaDataRawSplitArray.toString());
                    String positionString = packetMetaDataRawSplitArray[1];
                    folderName = packetMetaDataRawSplitArray[2];
                    fileName = packetMetaDataRawSplitArray[3];
                    fileSizeString = packetMetaDataRawSplitArray[4];
                    // categoryData is not cleared by resetState, so a header without field 5 keeps
                    // the previous file's category.
                    if (packetMetaDataRawSplitArray.length > 5) {
                        categoryData = packetMetaDataRawSplitArray[5];
                    }

                    Log.d("ReceivingThread", "Hello ReceivingThread.readMsg folderNameString = " + fileName + " " + folderName);

                    try {
                        position = Integer.parseInt(positionString);
                        // A size that is zero, negative or non-numeric leaves fileSizeBits as
                        // resetState left it, normally 0, which takes the empty-file branch below;
                        // a non-numeric position skips the size parse as well.
                        if (Long.parseLong(fileSizeString) > 0) {
                            fileSizeBits = Long.parseLong(fileSizeString) * 8;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    if (fileSizeBits == 0) {
                        // No body follows: the next read is a header again, and the peer waits
                        // for the request of the next file as after any other file.
                        resetState();
                        sendAcknowledgement();
                        return true;
                    } else {
                        Log.d("ReceivingThread", "Hello ReceivingThread.readMsg size = " + fileSizeBits);
                        // The buffer is sized from the bit count, capped at maxBufferSize: with
                        // fileSizeBits 8000 and a larger cap, bufferSize becomes 8000.
                        // packetMetaData stays set, so the next readMessage call reads the body.
                        if (fileSizeBits < DeviceUtils.TransferConfig.maxBufferSize) {
                            bufferSize = Integer.parseInt(String.valueOf(fileSizeBits));
                            Log.d("ReceivingThread", "Hello ReceivingThread.readMsg buffer_size = " + bufferSize);
                        } else {
                            bufferSize = DeviceUtils.TransferConfig.maxBufferSize;
                            Log.d("ReceivingThread", "Hello ReceivingThread.readMsg buffer_size11 = " + bufferSize);
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Dispatches on packetMetaData: null sends the stream to header parsing, anything else to body
     * reading. IOExceptions from the header read are printed and turned into false, which makes
     * run stop.
     */
    public final boolean readMessage(DataInputStream clientInput) {
        Log.d("ReceivingThread", "Hello ReceivingThread.readMsg 001" + clientInput);
        if (packetMetaData == null) {
            try {
                boolean result = readPacketMetaData(clientInput);
                if (!result) {
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            boolean result = receiveAndSaveFile(clientInput);
            if (!result) return false;
        }
        return true;
    }

    /**
     * Writes the body of the file named by the last header, then reports progress and completion.
     * Returns true to keep the loop going, and false after a cancel, a file-type end of stream or
     * any caught error.
     */
    public final boolean receiveAndSaveFile(DataInputStream clientInput) {
        if (!running) {
            return true;
        }

        Log.d("ReceivingThread", "Hello ReceivingThread.receiveAndSaveFile " + fileName + "fileSizeString " + fileSizeString + " folderNameString" + folderName + "receivingFileSize" + fileSizeBits);
        try {
            // Folder names with a ".." segment are rejected before the folder is resolved; the
            // IOException lands in the handler below, which reports a disconnect because its
            // message has no low-space text.
            if (hasParentReference(folderName)) {
                throw new IOException("Invalid folder name: " + folderName);
            }
            File folderPath = DeviceUtils.getFolder(folderName);
            File file = new File(folderPath, fileName);
            // The name is checked after canonical resolution, so a name with ".." parts cannot put
            // the file outside the folder.
            if (!isInsideFolder(folderPath, file)) {
                throw new IOException("Invalid file name: " + fileName);
            }

            Log.e("ReceivingThread", "Hello Error in readMsg receiving file path = " + file.getAbsolutePath());

            currentFile = file;
            try {
                outputStream = new FileOutputStream(file, false);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            BufferedOutputStream clientFileOutput = new BufferedOutputStream(outputStream);

            Log.d("ReceivingThread", "Hello ReceivingThread.readMsg size = " + fileSizeBits);
            Log.e("ReceivingThread", "Hello Error in readMsg receiving file path = " + file.getAbsolutePath() + "buffer_size " + bufferSize);
            byte[] buffer = new byte[bufferSize];
            System.out.println("ReceivingThread.createAndSendMsg Buffer " + buffer);
            // fileOnly marks the two types that get per-chunk progress bundles and the detailed
            // FILE_TRANSFER_COMPLETE; other types are saved without progress.
            boolean fileOnly = messageType.equals("LIST_TRANSFER") || messageType.equals("FILE_TRANSFER_PROGRESS");
            while (true) {
                int bytesRead = clientInput.read(buffer, 0, bufferSize);
                System.out.println("ReceivingThread.createAndSendMsg bytes " + bytesRead + " " + totalReceivedBytes + " " + bufferSize);
                // At end of stream, resetState zeroes totalReceivedBytes before the test below, so
                // the outcome depends on fileOnly alone. Other types break out and finish through
                // the checks after the loop, while file types post one progress bundle with zero
                // bytes and return false.
                if (bytesRead == -1) {
                    System.out.println("ReceivingThread.createAndSendMsg code break");
                    resetState();
                    stopReceiving();
                    if (totalReceivedBytes != 0 || !fileOnly) {
                        break;
                    }
                    System.out.println("ReceivingThread.createAndSendMsg message update ");
                    if (startTimeMillis == 0) {
                        startTimeMillis = System.currentTimeMillis();
                    }

                    long progress2 = session.getTotalBytes() + totalReceivedBytes;
                    int pos = position;
                    String progress2Text = FileUtils.formatFileSize(progress2) + "\n" + "Received";
                    String progressText = FileUtils.formatFileSize(totalReceivedBytes);
                    String remainingFileTime = DeviceUtils.formatElapsedTime(System.currentTimeMillis() - startTimeMillis);
                    Bundle b = new Bundle();
                    b.putString("TYPE", "FILE_TRANSFER_PROGRESS");
                    b.putInt("POSITION", pos);
                    b.putLong("FILE_PROGRESS", totalReceivedBytes);
                    b.putLong("FILE_PROGRESS_TOTAL", progress2 * 100);
                    b.putString("FILE_PROGRESS_TOTAL_TXT", progress2Text);
                    b.putString("FILE_PROGRESS_TXT", progressText);
                    b.putString("FILE_TIME_TXT", remainingFileTime);
                    b.putString("FILE_PATH", file.getAbsolutePath());
                    b.putString("CATEGORY_DATA_STRING", categoryData);
                    b.putLong("FILE_CURRENT_TRANSFER", totalReceivedBytes);
                    session.postMessage(b);
                    return false;
                } else {
                    Log.d("ReceivingThread", "Hello ReceivingThread.readMsg size = " + buffer + " totalReceivedBytes" + totalReceivedBytes + "bytesRead" + bytesRead);
                    clientFileOutput.write(buffer, 0, bytesRead);
                    totalReceivedBytes += bytesRead;
                    // Each chunk is flushed straight to the file, so the bytes written so far stay
                    // on disk if a later read fails.
                    clientFileOutput.flush();

                    if (fileOnly) {
                        if (startTimeMillis == 0) {
                            startTimeMillis = System.currentTimeMillis();
                        }

                        // With 5000 bytes from earlier files and 1000 received so far, progress2
                        // is 6000, FILE_PROGRESS is 100000 and FILE_PROGRESS_TOTAL is 600000;
                        // POSITION is always 0 in these per-chunk bundles.
                        long progress2 = session.getTotalBytes() + totalReceivedBytes;
                        int pos = 0;
                        String progress2Text = FileUtils.formatFileSize(progress2) + "\n" + "Received";
                        String progressText = FileUtils.formatFileSize(totalReceivedBytes);
                        String remainingFileTime = DeviceUtils.formatElapsedTime(System.currentTimeMillis() - startTimeMillis);
                        Bundle b = new Bundle();
                        b.putString("TYPE", "FILE_TRANSFER_PROGRESS");
                        b.putInt("POSITION", pos);
                        b.putLong("FILE_PROGRESS", totalReceivedBytes * 100);
                        b.putLong("FILE_PROGRESS_TOTAL", progress2 * 100);
                        b.putString("FILE_PROGRESS_TOTAL_TXT", progress2Text);
                        b.putString("FILE_PROGRESS_TXT", progressText);
                        b.putString("FILE_TIME_TXT", remainingFileTime);
                        b.putString("FILE_PATH", file.getAbsolutePath());
                        b.putString("CATEGORY_DATA_STRING", categoryData);
                        b.putLong("FILE_CURRENT_TRANSFER", totalReceivedBytes);
                        session.postMessage(b);
                    }

                    System.out.println("ReceivingThread.readMsg totalReceivedBytes= " + totalReceivedBytes + " " + fileSizeBits);
                    // The loop ends once at least the declared byte count has arrived;
                    // fileSizeBits 8000 stops it at 1000 bytes.
                    if (totalReceivedBytes >= fileSizeBits / 8) {
                        System.out.println("ReceivingThread.readMsg totalReceivedBytes break= " + totalReceivedBytes + " " + fileSizeBits);
                        break;
                    }
                }
            }
            Log.d("ReceivingThread", "Hello ReceivingThread.readMsg file recieved sucessfully");

            if (messageType.equals("FILE_TRANSFER_CANCELED")) {
                Bundle b = new Bundle();
                b.putString("TYPE", "FILE_TRANSFER_CANCELED");
                session.postMessage(b);
                listener.sendMessage(b);
                return false;
            }

            if (messageType.equals("DEVICE_INFO")) {
                Bundle deviceBundle = new Bundle();
                deviceBundle.putString("TYPE", messageType);
                InetSocketAddress socketAddress = (InetSocketAddress) session.getSocket().getRemoteSocketAddress();
                String ip = socketAddress.getAddress().getHostAddress();
                deviceBundle.putString("ip", ip);
                // device info is not handled here; this path always ends in the error report below
                throw new NullPointerException();
            }

            // The saved list file path and the peer address are posted and also kept in
            // lastListBundle for other threads.
            if (messageType.equals("LIST_TRANSFER")) {
                Bundle listBundle = new Bundle();
                listBundle.putString("TYPE", messageType);
                listBundle.putString("pic", file.getAbsolutePath());
                listBundle.putString("ip", session.getRemoteIp());
                lastListBundle = listBundle;
                session.postMessage(listBundle);
            }

            clientFileOutput.close();
            // After a normal loop exit this holds; after an end of stream both sides are zero, so
            // it holds too.
            if (totalReceivedBytes >= fileSizeBits / 8) {
                if (messageType.equals("LIST_TRANSFER") || fileOnly) {
                    Bundle b = new Bundle();
                    b.putString("TYPE", "FILE_TRANSFER_COMPLETE");
                    if (fileOnly) {
                        // The session total grows by this file before the bundle reads it, so
                        // FILE_PROGRESS_TOTAL includes the file just received.
                        session.setTotalBytes(session.getTotalBytes() + totalReceivedBytes);
                        b.putInt("POSITION", position);
                        Log.e("IOSReceivingThread", "File Received " + file.getAbsolutePath());
                        b.putString("FILE_PATH", file.getAbsolutePath());
                        b.putLong("FILE_PROGRESS_TOTAL", session.getTotalBytes());
                        b.putString("CATEGORY_DATA_STRING", categoryData);
                    }
                    session.postMessage(b);
                }

                //Send received acknowledgement
                sendAcknowledgement();
                // resetState comes after the acknowledgement so the next readMessage reads a
                // header; position keeps the value it was just advanced to.
                resetState();
            }
            return true;
        } catch (EOFException e) {
            e.printStackTrace();
            if (e.getMessage() != null) {
                Bundle b = BundleFactory.create("TYPE", "FILE_TRANSFER_CANCELED");
                session.postMessage(b);
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("ReceivingThread", "Hello readMsg IOException");
            // IOExceptions without a message end the loop silently; the rest are split by their
            // text into a low-memory notice or a disconnect notice.
            if (e.getMessage() == null) {
                return false;
            }

            if (!e.getMessage().contains("No space left on device")) {
                session.notifyDisconnected(session.getRemoteIp());
                return false;
            } else {
                Log.d("ReceivingThread", "Hello ReceivingThread.readMsg ");
                session.notifyLowMemory(session.getRemoteIp());
                return false;
            }
        } catch (Exception e) {
            session.notifyError(e.getMessage());
            return false;
        }
    }

    /**
     * Splits on both '/' and '\\', so "a/../b" and "a\\..\\b" are both caught; a null name passes
     * the check.
     */
    private static boolean hasParentReference(String name) {
        if (name == null) {
            return false;
        }
        for (String part : name.split("[/\\\\]")) {
            if (part.equals("..")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Canonical paths resolve ".." and symbolic links first, and the separator appended to the
     * folder keeps a sibling such as "/data/Docs2/x" from matching the folder "/data/Docs".
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String folderPath = folder.getCanonicalPath();
        if (!folderPath.endsWith(File.separator)) {
            folderPath = folderPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(folderPath);
    }

    /**
     * Returns the thread to header reading by clearing the header, counters and stream reference
     * and restoring the default read size; position, messageType, names and categoryData keep
     * their values.
     */
    public final void resetState() {
        this.outputStream = null;
        this.packetMetaData = null;
        this.bufferSize = DeviceUtils.TransferConfig.defaultBufferSize;
        byte[] buffer = new byte[this.bufferSize];
        this.fileSizeBits = 0L;
        this.totalReceivedBytes = 0L;
        this.bufferSize = DeviceUtils.TransferConfig.defaultBufferSize;
    }

    /**
     * Advances position and requests that index: with position 3 the NEXT_FILE_TRANSFER bundle
     * carries 4 and goes to both the local session and the peer.
     */
    public final void sendAcknowledgement() {
        Log.d("ReceivingThread", "Hello ReceivingThread.sendAcknowledgement" + position);

        Log.d("ReceivingThread", "Hello ReceivingThread.sendAcknowledgementss" + position);
        position++;
        Bundle b = BundleFactory.create("TYPE", "NEXT_FILE_TRANSFER");
        b.putInt("POSITION", position);
        Log.d("ReceivingThread", "Hello ReceivingThread.sendAcknowledgement.onFileReceived" + position + " nextPosition" + String.valueOf(position));
        session.postMessage(b);
        listener.sendMessage(b);
    }


    @Override
    public final void run() {
        Log.d("ReceivingThread", "Hello ReceivingThread.readMsg run ");
        try {
            // The socket stream is wrapped once and shared by every header and body read for the
            // thread's lifetime.
            DataInputStream clientInputStream = new DataInputStream(session.socket.getInputStream());
            while (running || !Thread.currentThread().isInterrupted()) {
                Log.d("ReceivingThread", "Hello ReceivingThread.readMsg isInterrupted " + session.socket.isConnected() + " " + session.socket.isClosed());
                // The loop continues only while the socket is connected and open and readMessage
                // succeeds; otherwise the session hears of a disconnect and the loop stops.
                if (!(!session.socket.isConnected() || session.socket.isClosed() || !readMessage(clientInputStream))) {
                    continue;
                }
                else {
                    this.session.notifyDisconnected(this.session.remoteAddress);
                }
                break;
            }
            // After the loop the stream is closed and state cleared; an IOException here or from
            // getInputStream is only logged.
            clientInputStream.close();
            this.running = false;
            this.resetState();
        } catch (IOException e) {
            Log.e("ReceivingThread", "Hello Server loop error: ", e);
        }

    }
}
