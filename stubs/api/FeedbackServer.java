package api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the maker's feedback server, which is not reachable here: a small HTTP server on
 * loopback that takes the app's POST /feedback, keeps each query it accepts (in received), and
 * answers with the number it filed it under. A body that is not a JSON object with a non-empty
 * "feedback" is refused with 400, any other path or method with 404. Point the app at it with
 * ApiClient.baseUrl = server.url().
 */
public final class FeedbackServer implements AutoCloseable {
    public final List<JsonObject> received = new CopyOnWriteArrayList<>();
    private final ServerSocket socket;

    public FeedbackServer() throws IOException {
        socket = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "FeedbackServer");
        thread.setDaemon(true);
        thread.start();
    }

    public String url() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                handle(client.getInputStream(), client.getOutputStream());
            } catch (IOException | RuntimeException e) {
                // A closed server ends the loop; a broken exchange only loses that one request.
            }
        }
    }

    private void handle(InputStream in, OutputStream out) throws IOException {
        String requestLine = readLine(in);
        int length = 0;
        for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
            if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                length = Integer.parseInt(header.substring(15).trim());
            }
        }
        byte[] body = in.readNBytes(length);
        if (!requestLine.startsWith("POST /feedback ")) {
            respond(out, 404, "{\"status\":0,\"message\":\"not found\"}");
            return;
        }
        JsonObject query;
        try {
            query = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            query = null;
        }
        if (query == null || !query.has("feedback") || query.get("feedback").getAsString().isEmpty()) {
            respond(out, 400, "{\"status\":0,\"message\":\"feedback missing\"}");
            return;
        }
        received.add(query);
        respond(out, 200, "{\"status\":1,\"id\":" + received.size() + "}");
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.UTF_8.name());
    }

    private static void respond(OutputStream out, int code, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : " Error") + "\r\nContent-Type: application/json\r\n"
                + "Content-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
