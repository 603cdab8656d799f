/*
 * Passes the GCM request result on: the response text goes to the engine's parser on success, and
 * a failure is reported only through the engine preferences' onGcmRequestFailed, with nothing
 * parsed.
 */
package app.engine;

import app.ads.AdCallback;

// package: app.engine
public final class GcmResponseListener implements AdCallback {
    public final EngineHandler engine;

    public GcmResponseListener(EngineHandler engine) {
        this.engine = engine;
    }

    @Override
    public void onSuccess(Object response, int param) {
        engine.responseParser.parseGcmResponse(engine.context, response.toString());
    }

    @Override
    public void onFailure(String errorResponse, int errorType) {
        System.out.println("response GCM Failed receiver " + errorResponse);
        engine.preferences.onGcmRequestFailed();
    }
}
