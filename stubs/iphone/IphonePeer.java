package iphone;

import android.util.Base64;

import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the iPhone app, which is another program that these machines do not have. It plays
 * the iPhone's side of the transfer3 protocol as the app's code expects it: it listens on loopback
 * (the iPhone is the TCP server), reads text headers padded to 1024 bytes and ending ";Q4UEOF"
 * with the raw bytes after them, answers the list and each file with NEXT_FILE_TRANSFER, and can
 * itself send a list and files.
 */
public final class IphonePeer implements Closeable {
    public static final int HEADER_SIZE = 1024;
    public final String name;
    public final ServerSocket server;
    public Socket socket;
    public String listJson;
    /** Files received, by name, in arrival order. */
    public final Map<String, byte[]> received = new LinkedHashMap<>();
    /** Every header read, without ";Q4UEOF" and padding. */
    public final List<String> headers = new ArrayList<>();

    /** One side of a session, run on the peer's own thread. */
    public interface Job {
        void run() throws IOException;
    }

    public IphonePeer(String name, int port) throws IOException {
        this.name = name;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    public void accept() throws IOException {
        socket = server.accept();
    }

    public String[] readHeader() throws IOException {
        byte[] header = new byte[HEADER_SIZE];
        new DataInputStream(socket.getInputStream()).readFully(header);
        String text = new String(header, StandardCharsets.UTF_8).split(";Q4UEOF")[0];
        headers.add(text);
        return text.split(";");
    }

    public byte[] readBody(long size) throws IOException {
        byte[] body = new byte[(int) size];
        new DataInputStream(socket.getInputStream()).readFully(body);
        return body;
    }

    public void sendHeader(String fields) throws IOException {
        byte[] text = (fields + ";Q4UEOF").getBytes(StandardCharsets.UTF_8);
        byte[] header = new byte[Math.max(HEADER_SIZE, text.length)];
        java.util.Arrays.fill(header, (byte) ' ');
        System.arraycopy(text, 0, header, 0, text.length);
        OutputStream out = socket.getOutputStream();
        out.write(header);
        out.flush();
    }

    /** Asks for file n; the first request also carries this phone's name. */
    public void requestFile(int n) throws IOException {
        sendHeader("NEXT_FILE_TRANSFER;" + n + (n == 0 ? ";" + Base64.encodeToString(name.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP) : ""));
    }

    /** The app sends: takes its list, then each file it names, asking for one file at a time. */
    public void receiveAll() throws IOException {
        String[] list = readHeader();
        listJson = new String(readBody(Long.parseLong(list[4])), StandardCharsets.UTF_8);
        int count = JsonParser.parseString(listJson).getAsJsonObject().getAsJsonArray("selectedFileData").size();
        for (int n = 0; n < count; n++) {
            requestFile(n);
            String[] file = readHeader();
            received.put(file[3], readBody(Long.parseLong(file[4])));
        }
        requestFile(count);
    }

    /**
     * The app receives: sends the list (JSON of the app's FileDataArrayModel), then each file the
     * app asks for. Each entry of files is {folder, category data "name,folderPos,filePos", file}.
     */
    public void sendAll(String json, List<Object[]> files) throws IOException {
        byte[] list = json.getBytes(StandardCharsets.UTF_8);
        sendHeader("LIST_TRANSFER;-1;LIST_TRANSFER;TransferFile.txt;" + list.length + ";-1,-1,-1;iOS");
        socket.getOutputStream().write(list);
        socket.getOutputStream().flush();
        while (true) {
            String[] ack = readHeader();
            int n = Integer.parseInt(ack[1]);
            if (n >= files.size()) {
                return;
            }
            File file = (File) files.get(n)[2];
            sendHeader("FILE_TRANSFER_PROGRESS;" + n + ";" + files.get(n)[0] + ";" + file.getName() + ";" + file.length() + ";" + files.get(n)[1] + ";iOS");
            socket.getOutputStream().write(Files.readAllBytes(file.toPath()));
            socket.getOutputStream().flush();
        }
    }

    @Override
    public void close() throws IOException {
        if (socket != null) {
            socket.close();
        }
        server.close();
    }
}
