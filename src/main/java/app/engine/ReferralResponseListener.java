/*
 * Receives the result of a referral request for an EngineHandler. A failure is logged and reported
 * to the preferences as a failed referral. On success, Gson turns the response text into a
 * DataResponse. The cipher on the handler's response parser decrypts that object's data field. The
 * plain text then goes to processResponse along with the handler's context.
 */
package app.engine;

import android.content.Context;
import android.content.SharedPreferences;

import app.ads.AdCallback;
import state.AppState;
import app.payload.DataResponse;
import config.AdResponseParser;

public final class ReferralResponseListener implements AdCallback {
    public final EngineHandler engineHandler;

    public ReferralResponseListener(EngineHandler engineHandler) {
        this.engineHandler = engineHandler;
    }

    @Override
    // app.ads.AdCallback
    public final void onFailure(String desk, int code) {
        AppState.log("response referal Failed app launch 1 " + desk);
        this.engineHandler.preferences.onReferralFailed();
    }

    @Override
    public final void onSuccess(Object response, int code) {
        AppState.log("response referal success ");
        EngineHandler engineHandler = this.engineHandler;
        AdResponseParser parser = engineHandler.responseParser;
        Context context = engineHandler.context;
        String json = response.toString();
        if (json != null) {
            DataResponse payload = parser.gson.fromJson(json, DataResponse.class);
            AppState.log("parsing FCM data encrypt " + payload.data);
            // If decryption or processing throws, the "_referal_register_3" flag in the
            // "Voice_Lock_Application" preferences is set to false. The Gson parse above sits
            // outside this try, so its exceptions are not caught here.
            try {
                String decrypted = new String(parser.cipher.decrypt(payload.data));
                AppState.log("parsing FCM data decrypt value " + decrypted);
                parser.processResponse(context, decrypted);
            } catch (Exception e) {
                SharedPreferences.Editor editor = context.getSharedPreferences("Voice_Lock_Application", Context.MODE_PRIVATE).edit();
                editor.putBoolean("_referal_register_3", false);
                editor.commit();
            }
        }
    }
}
