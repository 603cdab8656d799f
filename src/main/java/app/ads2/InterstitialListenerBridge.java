/*
 * Adapts an interstitial's Google Mobile Ads AdListener callbacks to an AdEventSink, passing each
 * click, close, open, load and load failure straight through. On a successful load it also
 * notifies the callback field, which InterstitialAdLoader.sendRequest sets before starting each
 * load.
 */
package app.ads2;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import common.AdEventSink;
import loader.AdLoadListener;

/**
 * Interstitial AdListener bridging class
 */
public final class InterstitialListenerBridge {

    public AdEventSink eventSink;
    public AdLoadListener callback;

    public InterstitialListenerBridge(@NonNull AdEventSink sink) {
        eventSink = sink;
    }

    /**
     * Forwards the interstitial's events to the event sink and,
     * once loaded, to the load callback.
     */
    public AdListener listener = new AdListener() {

        @Override
        public void onAdClicked() {
            eventSink.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            eventSink.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError i) {
            // The failure is forwarded as its numeric code plus the error's toString text; the
            // load callback is not told about failures.
            eventSink.onAdFailedToLoad(i.getCode(), i.toString());
        }

        @Override
        public void onAdLoaded() {
            eventSink.onAdLoaded();
            // callback is null until a request has been sent, so a load event before that reaches
            // only the sink.
            if (callback != null)
                callback.onAdLoaded();
        }

        @Override
        public void onAdOpened() {
            eventSink.onAdOpened();
        }
    };
}
