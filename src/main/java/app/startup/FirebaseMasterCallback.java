/*
 * Handles the outcome of a master-config request made for the messaging service. On success, the
 * text of the response goes to responseHandler.handleMasterResponse. On failure, the same handler
 * gets the master response saved in preferences, or the default response from AppConstants when
 * the saved value is "NA" in any letter case.
 */
package app.startup;

import android.content.Context;

import app.ads.AdCallback;
import state.AppState;
import engine.app.MyFirebaseMessagingService;
import config.AppConstants;

public final class FirebaseMasterCallback implements AdCallback
{
    public final MyFirebaseMessagingService service;
    public final Context context;
    
    @Override
    public final void onFailure(final String s, final int n) {
        AppState.log("response master Failed  from firebase " + s + " :type " + n);
        if (!this.service.preferences.getMasterResponse().equalsIgnoreCase("NA")) {
            this.service.responseHandler.handleMasterResponse(this.context, this.service.preferences.getMasterResponse(), null);
        }
        else {
            this.service.responseHandler.handleMasterResponse(this.context, new AppConstants(this.context).getDefaultResponse(), null);
        }
    }
    
    @Override
    public final void onSuccess(final Object o, final int i) {
        AppState.log("response master OK from firebase " + o.toString() + " :" + i);
        // Whatever object arrives is passed on as its toString text, together with the stored
        // context.
        this.service.responseHandler.handleMasterResponse(this.context, o.toString(), null);
    }
    
    public FirebaseMasterCallback(final MyFirebaseMessagingService service, final Context context) {
        this.service = service;
        this.context = context;
    }
}
