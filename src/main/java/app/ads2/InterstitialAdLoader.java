/*
 * Loads and shows a full-screen interstitial through the Google Mobile Ads InterstitialAd. The
 * constructor creates one InterstitialAd bound to the load parameters' ad unit id, plus one
 * listener bridge around the event sink. BaseAdLoader.loadAd builds the request and calls
 * sendRequest, which wires the bridge in and starts loading; show displays the ad only once that
 * load has completed.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import common.AdErrors;
import common.AdEventSink;
import common.ErrorHandler;
import loader.AdLoadListener;
import loader.AdLoadParams;
import config.AdUnitConfig;

/**
 * Interstitial ad loader implementation
 */
public final class InterstitialAdLoader extends BaseAdLoader {

    @NonNull
    public InterstitialAd interstitial;
    @NonNull
    public InterstitialListenerBridge listenerBridge;

    public InterstitialAdLoader(@NonNull Context context,
                         @NonNull AdUnitConfig adUnit,
                         @NonNull AdLoadParams loaderConfig,
                         @NonNull ErrorHandler errorHandler,
                         @NonNull AdEventSink eventSink) {
        super(context, loaderConfig, adUnit, errorHandler);
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(loaderConfig.adUnitId);
        listenerBridge = new InterstitialListenerBridge(eventSink);
    }

    @Override
    public void show(@NonNull Activity activity) {
        // isLoaded stays false until a load has finished, so calling show before the load result
        // arrives reports adNotLoaded rather than showing anything.
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {
            errorHandler.handleError(AdErrors.adNotLoaded(loaderConfig));
        }
    }

    @Override
    public void sendRequest(@NonNull AdLoadListener cb, @NonNull AdRequest request) {
       // The same bridge listener is set on every request and its callback replaced, so a later
       // sendRequest redirects the load notification to the newest cb.
       interstitial.setAdListener(listenerBridge.listener);
       listenerBridge.callback = cb;
       interstitial.loadAd(request);
    }
}
