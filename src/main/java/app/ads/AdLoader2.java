/*
 * Holds a fixed set of ad-server and push-server endpoint URLs and sends requests to two of them
 * through an AdRequester, but only while the device has a Wi-Fi or mobile connection. The loader
 * creates the requester with itself as the callback and passes each success or failure, with its
 * placement int, on to the listener given at construction. The context is held weakly and every
 * connectivity check dereferences it. setPlacement writes one of eleven known placement names onto
 * the requester.
 */
package app.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.ref.WeakReference;
import java.util.Objects;


public final class AdLoader2 implements AdCallback {
    public WeakReference<Context> contextRef;
    public AdRequester requester;
    public AdCallback listener;
    public int placement;
    public String ADS_RESPONSE_URL;
    public String APP_STATUS_URL;
    public String REFERRAL_URL;
    public String INHOUS_URL;
    public String INAPP_REPORT_URL;
    public String EXPERIMENT_URL;
    public String CROSSPROMO_URL;
    public String GCM_URL;
    public String NOTIFICATION_URL;
    public String GCMV4_URL;
    // The names AdLoader2's callers use for the same requester, placement and URLs.
    public AdRequester requestHandler;
    public AdRequester client;
    public int requestTag;
    public int callback;
    public String masterUrl;
    public String adsResponseUrl;
    public String crossPromoUrl;
    public String experimentUrl;
    public String inappReportUrl;
    public String apiUrl;

    public AdLoader2(Context context, AdCallback listener, int placement) {
        // get() is called right after the reference is created, so the requester receives the same
        // context that was passed in.
        contextRef = new WeakReference<>(context);
        this.listener = listener;
        this.placement = placement;
        // Passes this loader as the requester's AdCallback; onSuccess and onFailure below forward
        // to listener.
        requester = new AdRequester(contextRef.get(), this);
        ADS_RESPONSE_URL = "https://adserver.example/engine/adservicevfour/adsresponse?engv=7";
        APP_STATUS_URL = "https://adserver.example/engine/adservicevfour/checkappstatus?engv=7";
        REFERRAL_URL = "https://adserver.example/engine/gcm/requestreff?engv=7";
        INHOUS_URL = "https://adserver.example/engine/adservicevfour/inhousbanner?engv=7";
        INAPP_REPORT_URL = "https://adserver.example/engine/inappreporting/successInapp?engv=7";
        EXPERIMENT_URL = "https://adserver.example/engine/experimentservice/report?engv=7";
        CROSSPROMO_URL = "https://adserver.example/engine/crosspromotionapi/data?engv=7";
        GCM_URL = "https://pushhub.example/engine/gcm/requestgcm?engv=7";
        NOTIFICATION_URL = "https://pushhub.example/engine/gcm/requestnotification?engv=7";
        GCMV4_URL = "https://pushhub.example/engine/gcm/requestgcmv4?engv=7";
        // These alias assignments must stay after the URL strings are set above, or they would
        // copy null. Both requester aliases point to the one instance created above, and both int
        // aliases take the constructor's placement.
        requestHandler = client = requester;
        requestTag = callback = placement;
        masterUrl = adsResponseUrl = ADS_RESPONSE_URL;
        crossPromoUrl = CROSSPROMO_URL;
        experimentUrl = EXPERIMENT_URL;
        inappReportUrl = INAPP_REPORT_URL;
        apiUrl = GCM_URL;
    }

    /**
     * Returns true only when the active network is Wi-Fi or mobile; no connectivity service, no
     * active network or any other network type gives false. Example: TYPE_WIFI returns at once,
     * while TYPE_MOBILE sets result and falls through to the return.
     */
    public boolean isOnline() {
        boolean result = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) contextRef.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                }
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Gives the same answer as isOnline, as does isConnected below.
     */
    public boolean canRequest() {
        return isOnline();
    }

    public boolean isConnected() {
        return isOnline();
    }

    public void requestInhouseBanner(Object params) {
        // The URL is printed before the connectivity check, so it appears even when no request is
        // sent.
        System.out.println(new StringBuilder("here is the INHOUSE_URL ").append(INHOUS_URL).toString());
        // When offline, nothing is requested and neither callback fires, so callers receive no
        // failure.
        if (isOnline()) {
            requester.request(INHOUS_URL, params, placement);
        }
    }

    public void requestNotification(Object params) {
        if (isOnline()) {
            requester.request(NOTIFICATION_URL, params, placement);
        }
    }

    /**
     * Null throws NullPointerException here. A string matching one of the eleven cases is written
     * to the requester's placement field, and any other string leaves it unchanged. Example:
     * "top_banner" sets "top_banner", while "TOP_BANNER" matches no case.
     */
    public void setPlacement(String placementString) {
        AdRequester adRequester = requester;
        Objects.requireNonNull(adRequester);
        Objects.requireNonNull(placementString);
        switch (placementString) {
            case "full_ads":
                adRequester.placement = "full_ads";
                break;
            case "native_medium":
                adRequester.placement = "native_medium";
                break;
            case "top_banner":
                adRequester.placement = "top_banner";
                break;
            case "banner_rectangle":
                adRequester.placement = "banner_rectangle";
                break;
            case "exit_full_ads":
                adRequester.placement = "exit_full_ads";
                break;
            case "bottom_banner":
                adRequester.placement = "bottom_banner";
                break;
            case "cp_start":
                adRequester.placement = "cp_start";
                break;
            case "launch_full_ads":
                adRequester.placement = "launch_full_ads";
                break;
            case "native_large":
                adRequester.placement = "native_large";
                break;
            case "banner_large":
                adRequester.placement = "banner_large";
                break;
            case "cp_exit":
                adRequester.placement = "cp_exit";
                break;
        }
    }

    @Override
    public void onSuccess(Object result, int placement) {
        // Forwards the placement passed in by the caller, not this loader's own placement field.
        listener.onSuccess(result, placement);
    }

    @Override
    public void onFailure(String message, int placement) {
        listener.onFailure(message, placement);
    }
}
