package com.google.android.gms.ads.initialization;

/**
 * Stand-in for AdMob's initialisation status (the SDK is not served here).
 */
public interface InitializationStatus {
}
