/*
 * Handles the result of the cross-promo request sent by CrossPromoCallback. On success the raw
 * response text goes to the engine's parser. On failure the engine's stored cross-promo data is
 * parsed instead, unless it equals "NA", in which case nothing is parsed.
 */
package app.engine;

import app.ads.AdCallback;
import config.AppConstants;
import state.AppState;
import util.AdConfig;

// package: app.engine
public final class CrossPromoResponseListener implements AdCallback {
    public final EngineHandler engine;

    public CrossPromoResponseListener(EngineHandler engine) {
        this.engine = engine;
    }

    @Override
    public void onSuccess(Object response, int param) {
        AppState.log("response cpbr OK " + response.toString() + " :" + param);
        // The formatted text is only logged; the parse below uses the raw response text.
        String result = AdConfig.format(response.toString());
        AppState.log("response cpbr OK long " + result);
        engine.responseParser.parseCrossPromoResponse(engine.context, response.toString());
    }

    @Override
    public void onFailure(String errorResponse, int errorType) {
        AppState.log("response cpbr Failed " + errorResponse + " :type " + errorType);
        // The comparison ignores case, so a stored "na" is also treated as having no data and
        // skips parsing.
        if (!engine.configStore.getCrossPromoData().equalsIgnoreCase("NA")) {
            int count = AppConstants.launchCount;
            engine.responseParser.parseCrossPromoResponse(engine.context, engine.configStore.getCrossPromoData());
        }
    }
}
