/*
 * Sends engine requests and reads their replies. request picks a payload class by URL fragment,
 * serialises it with Gson, adds the placement for in-house banners, rewrites the host, and queues
 * a POST on one static Volley queue. That queue has no cache and runs requests through perform,
 * which uses HttpURLConnection. Replies and errors go to VolleyResponseHandler and
 * VolleyErrorHandler, both built around this requester. Callers set the public fields before
 * calling request, because buildBody reads them from the instance when it runs.
 */
package app.ads;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NoCache;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import app.payload.AppLaunchRequest;
import app.payload.ExperimentRequest;
import app.payload.GcmRequest;
import app.payload.OsVersionRequest;
import app.payload.PurchaseRequest;
import app.payload.ReferrerRequest;
import app.payload.RequestIdBody;
import app.payload.TopicsRequest;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import state.AppState;

/**
 * Posts one engine request through a shared Volley queue. The JSON body is built here from
 * app/payload by endpoint, with the fields the caller set on this requester; the model argument is
 * only a placeholder, except a topic list for the topics endpoint. The *.example host of a URL is
 * replaced by the engine_server_url setting.
 */
public final class AdRequester {
    /**
     * Shared by every AdRequester and created on first use in queue().
     */
    private static RequestQueue queue;

    public final Context context;
    public final AdCallback listener;
    public int placementCode;
    public String placement = "";
    public String notificationId;
    public String gcmId;
    public String productId;
    public String priceText;
    public String priceKind;
    public String productTitle;
    public String reportStatus;
    public String mediaUrl;
    public String pageId;
    public String status;

    public AdRequester(Context context, AdCallback listener) {
        // Keeps the application context when there is one, so a queued request does not keep an
        // activity reachable.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    public void request(String url, Object model, int code) {
        // Stored on the requester, which both Volley handlers receive.
        placementCode = code;
        JsonObject body = new Gson().toJsonTree(buildBody(url, model)).getAsJsonObject();
        // Only in-house banner requests carry the placement, which is set on this requester
        // beforehand.
        if (url.contains("/inhousbanner")) {
            body.addProperty("placement", placement);
        }
        String target = url.replaceFirst("^https?://[^/]+\\.example", context.getString(R.string.engine_server_url));
        AppState.log("engine request " + target + " " + body);
        try {
            // The Gson tree is reparsed as an org.json object for Volley. Any failure in building
            // or queueing lands in the catch below.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, target, new JSONObject(body.toString()),
                    new VolleyResponseHandler(this), new VolleyErrorHandler(this));
            request.setShouldCache(false);
            queue().add(request);
        } catch (Exception e) {
            // A failure here reports the caller's code straight away, and no network call is made.
            listener.onFailure(e.toString(), code);
        }
    }

    /**
     * send, sendRequest and execute are plain aliases of request.
     */
    public void send(String url, Object model, int code) {
        request(url, model, code);
    }

    public void sendRequest(String url, Object model, int code) {
        request(url, model, code);
    }

    public void execute(String url, Object model, int code) {
        request(url, model, code);
    }

    @SuppressWarnings("unchecked")
    private Object buildBody(String url, Object model) {
        // Matched by substring in this order. "/requestgcmv4" must be tested before "/requestgcm",
        // because a URL containing "/requestgcmv4" also contains "/requestgcm" and would otherwise
        // get the GCM payload.
        if (url.contains("/checkappstatus")) {
            return new OsVersionRequest(context);
        } else if (url.contains("/requestreff")) {
            // Falls back to "NA" when no referrer ID has been stored.
            return new ReferrerRequest(context, context.getSharedPreferences("Voice_Lock_Application", Context.MODE_PRIVATE).getString("key_referrerId_3", "NA"));
        } else if (url.contains("/requestgcmv4")) {
            // The model is used only when it is an ArrayList. Anything else sends an empty topic
            // list, and list elements are not type-checked.
            return new TopicsRequest(context, model instanceof ArrayList ? (ArrayList<String>) model : new ArrayList<String>());
        } else if (url.contains("/requestgcm")) {
            return new GcmRequest(context, gcmId);
        } else if (url.contains("/requestnotification")) {
            return new RequestIdBody(notificationId);
        } else if (url.contains("/successInapp")) {
            return new PurchaseRequest(context, productId, status);
        } else if (url.contains("/experimentservice")) {
            return new ExperimentRequest(context, productId, pageId, mediaUrl, priceKind, productTitle, reportStatus, priceText);
        }
        // adsresponse, crosspromotionapi and inhousbanner
        return new AppLaunchRequest(context);
    }

    /**
     * Lazily builds the static queue on first use.
     */
    private synchronized RequestQueue queue() {
        if (queue == null) {
            // Built by hand: Volley.newRequestQueue and its stacks also link the old Apache HTTP
            // classes, which Android no longer ships.
            queue = new RequestQueue(new NoCache(), AdRequester::perform);
            // Starts the dispatcher threads. Requests added before this would sit unprocessed.
            queue.start();
        }
        return queue;
    }

    /** Sends one request over HttpURLConnection and reads the whole reply. */
    private static NetworkResponse perform(Request<?> request) throws VolleyError {
        // Used for the network time reported in the NetworkResponse.
        long start = System.currentTimeMillis();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            // Both timeouts take the request's current retry-policy timeout.
            connection.setConnectTimeout(request.getTimeoutMs());
            connection.setReadTimeout(request.getTimeoutMs());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // With no body, the connection keeps HttpURLConnection's default method, GET.
            byte[] body = request.getBody();
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            // Codes 400 and above are read from the error stream. That stream can be null, which
            // the loop below checks.
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                byte[] buffer = new byte[4096];
                for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
            }
            connection.disconnect();
            // Reply headers are not passed on; the response gets an empty header list.
            NetworkResponse response = new NetworkResponse(code, reply.toByteArray(), false,
                    System.currentTimeMillis() - start, new ArrayList<>());
            // For example, a 404 becomes a VolleyError that carries the status and body for the
            // error handler.
            if (code >= 400) {
                throw new VolleyError(response);
            }
            return response;
        } catch (VolleyError e) {
            throw e;
        } catch (Exception e) {
            throw new VolleyError(e);
        }
    }
}
