package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's request settings (the SDK is not served here); it carries none.
 */
public class RequestConfiguration {
}
