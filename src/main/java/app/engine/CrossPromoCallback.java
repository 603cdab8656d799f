/*
 * Acts on the results of the version parser, which VersionResponseListener passes it. Each method
 * builds an AdLoader2 on the owner's engine context and sends an empty DataResponse. onBannerReady
 * sends it to the cross-promo URL with a CrossPromoResponseListener and the value 10.
 * onMasterReady sends it to the master URL with a MasterResponseListener and the value 1. In both
 * methods the request is skipped when canRequest returns false.
 */
package app.engine;

import android.util.Log;

import app.ads.AdLoader2;
import config.AdResponseParser;
import app.payload.DataResponse;
import state.AppState;

// package: app.engine
public final class CrossPromoCallback implements AdResponseParser.Callback {

    public final VersionResponseListener owner;
    public final Object response;

    public CrossPromoCallback(VersionResponseListener owner, Object response) {
        this.owner = owner;
        this.response = response;
    }

    public void onBannerReady() {
        Log.d("hello test override", "Hello onResponseObtained override 003");
        AppState.log("checking version flow doCrossPromotionalBannerRequest");
        EngineHandler engine = owner.engine;
        DataResponse requestData = new DataResponse();
        AdLoader2 loader = new AdLoader2(engine.context, new CrossPromoResponseListener(engine), 10);
        // When canRequest is false, nothing is sent and no listener is ever called, so the
        // cross-promo flow stops here.
        if (loader.canRequest()) {
            loader.requestHandler.send(loader.crossPromoUrl, requestData, loader.requestTag);
        }
    }

    public void onMasterReady() {
        Log.d("hello test override", "Hello onResponseObtained override 002");
        // The stored response is dereferenced for this log line, so a null response throws before
        // any request is made.
        System.out.println("EngineHandler.initServices ....22233.." + response.toString());
        AppState.log("checking version flow domasterRequest");
        EngineHandler engine = owner.engine;
        DataResponse requestData = new DataResponse();
        AdLoader2 loader = new AdLoader2(engine.context, new MasterResponseListener(engine), 1);
        if (loader.canRequest()) {
            loader.requestHandler.send(loader.masterUrl, requestData, loader.requestTag);
        }
    }
}
