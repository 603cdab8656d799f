/*
 * First step of the engine's config chain: handles the result of the version request. A successful
 * body is parsed as a DataResponse, its data field is decrypted with the parser's cipher, and the
 * result goes to parseVersionResponse with a CrossPromoCallback, which may then start the master
 * and cross-promo requests. A failure along that path, a null body or a failed request ends
 * instead in parseAdsResponse with a stored response. The ads config is thus parsed even when the
 * version flow cannot run.
 */
package app.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import app.ads.AdCallback;
import config.AdResponseParser;
import config.AppConstants;
import app.payload.DataResponse;
import state.AppState;

// package: app.engine
public final class VersionResponseListener implements AdCallback {
    public final EngineHandler engine;

    public VersionResponseListener(EngineHandler engine) {
        this.engine = engine;
    }

    @Override
    public void onSuccess(Object response, int param) {
        AppState.log("response version OK " + response);
        System.out.println("EngineHandler.initServices ....222.." + response.toString());
        Log.d("hello test override", "Hello onResponseObtained override 001");
        AdResponseParser parser = engine.responseParser;
        Context context = engine.context;
        String body = response.toString();
        // The callback holds the raw response object, which onMasterReady later prints.
        CrossPromoCallback callback = new CrossPromoCallback(this, response);
        if (body != null) {
            try {
                DataResponse payload = parser.gson.fromJson(body, DataResponse.class);
                AppState.log("parsing Version data encrypt " + payload.data);
                // A malformed or empty body, and decryption or parsing errors, go to the catch,
                // which replaces the version flow with the stored ads response.
                String decrypted = new String(parser.cipher.decrypt(payload.data));
                AppState.log("parsing Version data decrypt value " + decrypted);
                parser.parseVersionResponse(context, decrypted, callback);
            } catch (Exception e) {
                AppState.log("exception version response " + e);
                // Fall back to the last stored ads response
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                defaultSharedPreferences.edit();
                new AppConstants(context);
                parser.parseAdsResponse(context, defaultSharedPreferences.getString("_ads_response_3", new AppConstants(context).getDefaultResponse()), null);
            }
        } else {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            defaultSharedPreferences.edit();
            new AppConstants(context);
            parser.parseAdsResponse(context, defaultSharedPreferences.getString("_ads_response_3", new AppConstants(context).getDefaultResponse()), null);
        }
    }

    @Override
    public void onFailure(String errorResponse, int errorType) {
        AppState.log("response version ERROR " + errorResponse);
        System.out.println("EngineHandler.initServices ....33333.." + errorResponse);
        // On a failed request the fallback order matches MasterResponseListener: the stored master
        // data unless it equals "NA", otherwise the cache store's default response.
        if (!engine.configStore.getMasterData().equalsIgnoreCase("NA")) {
            int count = AppConstants.launchCount;
            engine.responseParser.parseAdsResponse(engine.context, engine.configStore.getMasterData(), null);
        } else {
            engine.responseParser.parseAdsResponse(engine.context, engine.cacheStore.getDefaultResponse(), null);
        }
    }
}
