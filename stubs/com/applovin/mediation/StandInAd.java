package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinSdk;

/**
 * Stand-in helper (the MAX SDK is not served here): the placeholder ad a load returns while a test
 * has switched serving on, and the main-thread posting that stands for the SDK's async answers.
 */
public final class StandInAd implements MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;

    public StandInAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    /** Answers a load on the main thread: a placeholder ad, or null for "no fill". */
    public static void load(String adUnitId, MaxAdFormat format, LoadResult result) {
        new Handler(Looper.getMainLooper()).post(() -> result.onResult(
                AppLovinSdk.isServingTestAds() ? new StandInAd(adUnitId, format) : null));
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface LoadResult {
        void onResult(MaxAd adOrNull);
    }

    public static MaxError noFill() {
        return new MaxError(MaxError.NO_FILL, "No fill");
    }

    @Override public MaxAdFormat getFormat() { return format; }
    @Override public String getAdUnitId() { return adUnitId; }
    @Override public String getNetworkName() { return "stand-in"; }
    @Override public String getNetworkPlacement() { return ""; }
    @Override public String getPlacement() { return ""; }
    @Override public String getWaterfall() { return ""; }
}
