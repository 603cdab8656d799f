package engine.server;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.engine.EngineCipher;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

/**
 * Stand-in for the app maker's engine server (ads, push and config), which is not rebuilt here: a
 * small HTTP server on loopback, at the port of the engine_server_url setting. Every reply is built
 * from the request and from what was published on this server (config values and their version,
 * the promoted apps and their version, the newest app version, notifications); the version and referral replies are encrypted with the
 * app's EngineCipher. Requests are kept in {@link #received}.
 */
public final class EngineServer {
    private static final String PIXEL_PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    public final Map<String, String> config = new HashMap<>();
    public final Map<String, JSONObject> notifications = new HashMap<>();
    public final List<String> received = new ArrayList<>();
    /** The published cross-promotion apps, served as "apps". */
    public final JSONArray apps = new JSONArray();
    public int masterVersion = 1;
    public int crossPromoVersion = 1;
    /** The newest app version code in the store; "" while no update is published. */
    public String latestAppVersion = "";
    /** "id#delaySeconds" of the notification due after the topics registration, or "". */
    public String onboarding = "";

    private final EngineCipher cipher;
    private final ServerSocket socket;

    public EngineServer(Context context) throws Exception {
        cipher = new EngineCipher(context);
        int port = Uri.parse(context.getString(R.string.engine_server_url)).getPort();
        socket = new ServerSocket(port, 8, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::serve, "engine-server");
        thread.setDaemon(true);
        thread.start();
    }

    /** Publishes a config value: its master config gets a new version. */
    public synchronized void publish(String key, String value) {
        config.put(key, value);
        masterVersion++;
    }

    /** Publishes a promoted app: the cross-promotion list gets a new version. */
    public synchronized void publishApp(String title, String icon, String link) throws Exception {
        apps.put(new JSONObject().put("title", title).put("icon", icon).put("link", link));
        crossPromoVersion++;
    }

    public synchronized void addNotification(String id, String type, String title, String clickType, String clickValue) throws Exception {
        notifications.put(id, new JSONObject().put("status", "0").put("id", id).put("type", type).put("title", title)
                .put("message", title).put("click_type", clickType).put("click_value", clickValue));
    }

    public synchronized int count(String endpoint) {
        int n = 0;
        for (String path : received) {
            n += path.contains(endpoint) ? 1 : 0;
        }
        return n;
    }

    public void stop() throws Exception {
        socket.close();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                String path = in.readLine().split(" ")[1];
                int length = 0;
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    if (line.toLowerCase().startsWith("content-length:")) {
                        length = Integer.parseInt(line.substring(15).trim());
                    }
                }
                char[] body = new char[length];
                for (int read = 0; read < length; ) {
                    read += in.read(body, read, length - read);
                }
                byte[] reply;
                String type = "application/json";
                if (path.startsWith("/engine/inhouse/")) {
                    reply = Base64.decode(PIXEL_PNG, Base64.DEFAULT);
                    type = "image/png";
                } else {
                    reply = answer(path, new JSONObject(length > 0 ? new String(body) : "{}")).toString().getBytes(StandardCharsets.UTF_8);
                }
                OutputStream out = client.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + reply.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(reply);
                out.flush();
            } catch (Exception e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private synchronized JSONObject answer(String path, JSONObject request) throws Exception {
        received.add(path + " " + request);
        String appId = request.optString("app_id");
        String device = "u" + Integer.toHexString((appId + request.optString("screen") + request.optString("gcmid")).hashCode());
        String uniqueId = request.optString("unique_id", "NA").equals("NA") ? device : request.optString("unique_id");
        JSONObject reply = new JSONObject().put("status", "0");
        if (path.contains("/checkappstatus")) {
            reply.put("master_version", String.valueOf(masterVersion)).put("cp_version", String.valueOf(crossPromoVersion));
            return new JSONObject().put("data", cipher.encrypt(reply.toString()));
        } else if (path.contains("/adsresponse")) {
            boolean update = !latestAppVersion.isEmpty() && Integer.parseInt(latestAppVersion) > request.optInt("version");
            reply.put("master_version", String.valueOf(masterVersion))
                    .put("storeUrl", "market://details?id=" + appId)
                    .put("moreAppsUrl", "https://play.google.com/store/apps/dev?id=" + appId)
                    .put("updateType", update ? "1" : "")
                    .put("updateVersion", update ? latestAppVersion : request.optString("version"))
                    .put("updateMessage", update ? "Version " + latestAppVersion + " is available." : "");
            for (Map.Entry<String, String> entry : config.entrySet()) {
                reply.put(entry.getKey(), entry.getValue());
            }
            return reply;
        } else if (path.contains("/crosspromotionapi")) {
            return reply.put("cp_version", String.valueOf(crossPromoVersion)).put("apps", apps);
        } else if (path.contains("/requestreff")) {
            reply.put("unique_id", uniqueId).put("referrer", request.optString("referrer"));
            return new JSONObject().put("data", cipher.encrypt(reply.toString()));
        } else if (path.contains("/requestgcmv4")) {
            String[] due = onboarding.split("#");
            return onboarding.isEmpty() ? reply : reply.put("data", new JSONObject().put("value", due[0] + "#yes#" + due[1]));
        } else if (path.contains("/requestgcm")) {
            return reply.put("unique_id", uniqueId).put("app_id", appId);
        } else if (path.contains("/requestnotification")) {
            JSONObject found = notifications.get(request.optString("reqid"));
            return found != null ? found : new JSONObject().put("status", "1");
        } else if (path.contains("/inhousbanner")) {
            String placement = request.optString("placement");
            return new JSONObject().put("type", "image")
                    .put("src", "http://127.0.0.1:" + socket.getLocalPort() + "/engine/inhouse/" + placement + ".png")
                    .put("redirectUrl", "https://play.google.com/store/apps/details?id=" + appId + "&placement=" + placement);
        }
        // successInapp and experimentservice reports
        return reply;
    }
}
