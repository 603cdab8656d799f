/*
 * Turns a Volley request error into a failure callback on the requester's listener, logging it
 * first and passing the error's string form with the requester's placementCode.
 */
package app.ads;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import state.AppState;

public final class VolleyErrorHandler implements Response.ErrorListener {

    public final AdRequester requester;

    public VolleyErrorHandler(AdRequester requester) {
        this.requester = requester;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        String errorMessageString = error.toString();
        AppState.log("response is here " + error);
        requester.listener.onFailure(errorMessageString, requester.placementCode);
    }
}
