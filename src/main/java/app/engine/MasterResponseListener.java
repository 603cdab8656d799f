/*
 * Handles the master ads request started by CrossPromoCallback.onMasterReady, and every path ends
 * in one parseAdsResponse call with a null third argument. Success parses the raw response.
 * Failure parses the engine's stored master data, or, when that equals "NA" in any case, the cache
 * store's default response. The ads config is therefore parsed from some source either way.
 */
package app.engine;

import android.util.Log;

import app.ads.AdCallback;
import config.AppConstants;
import state.AppState;
import util.AdConfig;

// package: app.engine
public final class MasterResponseListener implements AdCallback {
    public final EngineHandler engine;

    public MasterResponseListener(EngineHandler engine) {
        this.engine = engine;
    }

    @Override
    public void onSuccess(Object response, int param) {
        AppState.log("response master OK " + response.toString() + " :" + param);
        // The formatted text is only logged; parseAdsResponse below receives the raw response
        // text.
        String result = AdConfig.format(response.toString());
        AppState.log("response master OK long " + result);
        Log.d("hello test override", "Hello onResponseObtained override 003");
        System.out.println("EngineHandler.initServices ....44444.." + response.toString());
        engine.responseParser.parseAdsResponse(engine.context, response.toString(), null);
    }

    @Override
    public void onFailure(String errorResponse, int errorType) {
        AppState.log("response master Failed " + errorResponse + " :type " + errorType);
        System.out.println("EngineHandler.initServices ....5555.. " + errorResponse + " :type " + errorType);
        if (!engine.configStore.getMasterData().equalsIgnoreCase("NA")) {
            int count = AppConstants.launchCount;
            engine.responseParser.parseAdsResponse(engine.context, engine.configStore.getMasterData(), null);
        } else {
            engine.responseParser.parseAdsResponse(engine.context, engine.cacheStore.getDefaultResponse(), null);
        }
    }
}
