/*
 * Handles the result of connecting to the Play install referrer service for an EngineHandler. When
 * setup succeeds, it reads the referrer details through the handler's referrer client, stores the
 * referrer URL in the preferences under "key_referrerId_3", hands off to
 * EngineHandler.handleReferrer, then closes the connection. If reading or handling throws, "NA" is
 * stored instead, the preferences are told the referral failed, and the connection is still
 * closed. Every other setup result is only logged.
 */
package app.engine;


import state.AppState;
import prefs.AppPreferences;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

public final class InstallReferrerListener implements InstallReferrerStateListener {
    /**
     * Owner of the referrer client and preferences this listener reads and writes; it comes from
     * the constructor and every callback dereferences it.
     */
    public final EngineHandler engineHandler;

    public InstallReferrerListener(EngineHandler engineHandler) {
        this.engineHandler = engineHandler;
    }

    @Override // InstallReferrerStateListener
    public final void onInstallReferrerServiceDisconnected() {
        System.out.println("EngineHandler.onInstallReferrerServiceDisconnected ");
    }

    @Override
    public final void onInstallReferrerSetupFinished(int responseCode) {
        // A result of -1 is logged and returns at once, so nothing is stored and endConnection is
        // not called on this path.
        if (responseCode == -1) {
            AppState.log("EngineHandler New InstallReferrer Response.SERVICE_DISCONNECTED");
            return;
        }
        if (responseCode == 0) {
            try {
                // Code 0 is the library's OK result and the only case in which referrer details
                // are read.
                ReferrerDetails response = this.engineHandler.referrerClient.getInstallReferrer();
                String referrerUrl = response.getInstallReferrer();
                long referrerClickTime = response.getReferrerClickTimestampSeconds();
                long installBeginTime = response.getInstallBeginTimestampSeconds();
                boolean googlePlayInstant = response.getGooglePlayInstantParam();
                AppState.log("EngineHandler New InstallReferrer response ok.. " + referrerUrl + "  " + referrerClickTime + "  " + installBeginTime + "  " + googlePlayInstant + "  " + this.engineHandler.preferences.getStoredReferrer() + "  " + this.engineHandler.preferences.getReferralStatus());
                AppPreferences preferences = this.engineHandler.preferences;
                // Committed synchronously before handleReferrer is called, so the stored URL is
                // already written when that call runs.
                preferences.editor.putString("key_referrerId_3", referrerUrl);
                preferences.editor.commit();
                EngineHandler.handleReferrer(this.engineHandler);
                // close the referrer service connection
                InstallReferrerClient referrerClient = this.engineHandler.referrerClient;
                // The connection is closed only after the referrer has been stored.
                referrerClient.endConnection();
                return;
            } catch (Exception e) {
                // Any exception from reading the details, storing them or handleReferrer lands
                // here; "NA" is stored so the key is not left unset.
                AppPreferences preferences = this.engineHandler.preferences;
                preferences.editor.putString("key_referrerId_3", "NA");
                preferences.editor.commit();
                this.engineHandler.preferences.onReferralFailed();
                this.engineHandler.referrerClient.endConnection();
                return;
            }
        }
        if (responseCode == 1) {
            AppState.log("EngineHandler New InstallReferrer Response.SERVICE_UNAVAILABLE");
            return;
        }
        // Codes 2 and 3 are logged; any code not listed falls through with no action.
        if (responseCode == 2) {
            AppState.log("EngineHandler New InstallReferrer Response.FEATURE_NOT_SUPPORTED");
        } else if (responseCode == 3) {
            AppState.log("EngineHandler New InstallReferrer Response.DEVELOPER_ERROR");
        }
    }
}
