package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Meta Audience Network, which is not served here: initialising does nothing, and no
 * ad of this network is ever requested.
 */
public final class AudienceNetworkAds {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}
