package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for Google Mobile Ads (AdMob), which is not served here: it initialises nothing and
 * serves no ads. A banner load reports "no fill" unless a test's own call to serveTestAds(true)
 * lets loads succeed.
 */
public final class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration();
    private static boolean serving;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            listener.onInitializationComplete(new InitializationStatus() {
            });
        }
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    /** Test switch: while true, banner loads succeed. */
    public static void serveTestAds(boolean serve) {
        serving = serve;
    }

    public static boolean isServingTestAds() {
        return serving;
    }
}
