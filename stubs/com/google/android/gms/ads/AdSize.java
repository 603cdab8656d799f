package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob's banner size (the SDK is not served here): the anchored adaptive size is the
 * given width at the standard banner height.
 */
public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
