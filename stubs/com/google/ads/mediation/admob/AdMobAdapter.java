package com.google.ads.mediation.admob;

/**
 * Stand-in for the AdMob mediation adapter class (the SDK is not served here); only its class is
 * used, as the key of a request's network extras.
 */
public final class AdMobAdapter {
}
