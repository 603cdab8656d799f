package consent;

import android.app.Activity;
import android.util.Log;

import adlisteners.StateListener;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Asks UMP for the user's ad consent and then hands the callback whether ads may be requested.
 * The callback runs once, on success and on failure alike, so the caller always moves on.
 */
public final class ConsentRequestHandler {
    public final ConsentInformation consentInformation;

    public ConsentRequestHandler(Activity activity, StateListener callback) {
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
                () -> callback.onConsentResult(consentInformation.canRequestAds()),
                error -> {
                    Log.d("ConsentRequestHandler", "consent update failed: " + error.getMessage());
                    callback.onConsentResult(consentInformation.canRequestAds());
                });
    }
}
