package com.google.android.gms.ads.initialization;

/**
 * Stand-in for AdMob's initialisation listener (the SDK is not served here).
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
