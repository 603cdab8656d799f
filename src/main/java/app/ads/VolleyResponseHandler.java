/*
 * Casts a Volley response to a JSONObject, which throws ClassCastException for any other type,
 * then logs it and hands it with the requester's placementCode to the listener's onSuccess.
 */
package app.ads;

import com.android.volley.Response;

import org.json.JSONObject;

import state.AppState;

public final class VolleyResponseHandler implements Response.Listener {
    public final AdRequester requester;

    public VolleyResponseHandler(AdRequester requester) {
        this.requester = requester;
    }

    @Override
    public final void onResponse(Object result) {
        JSONObject responseObject = (JSONObject) result;
        AppState.log("7869 response obtained id " + responseObject);
        requester.listener.onSuccess(responseObject, requester.placementCode);
    }
}
