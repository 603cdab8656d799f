package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for the AppLovin MAX SDK, which is not served here: it initialises nothing and serves
 * no ads. Every MAX ad reports "nothing loaded" unless a test's own call to serveTestAds(true)
 * lets loads succeed.
 */
public final class AppLovinSdk {
    private static AppLovinSdk instance;
    private static boolean serving;
    private String mediationProvider;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void initializeSdk() {
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        listener.onSdkInitialized(new AppLovinSdkConfiguration());
    }

    public void setMediationProvider(String provider) {
        mediationProvider = provider;
    }

    public String getMediationProvider() {
        return mediationProvider;
    }

    /** Test switch: while true, MAX ad loads succeed with a placeholder ad. */
    public static void serveTestAds(boolean serve) {
        serving = serve;
    }

    public static boolean isServingTestAds() {
        return serving;
    }
}
