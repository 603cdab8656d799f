package app.engine;

import android.os.Bundle;

import common.AppState;
import core.DebugLog;
import prefs.AppPreferences;
import referrer.InstallReferrerConnection;
import referrer.InstallReferrerStateListener;
import result.InstallReferrerResponse;

/**
 * Receives the install referrer setup result. Only code 0 reads and stores the referrer; every
 * other code is only logged and nothing is saved.
 */
public final class InstallReferrerListener implements InstallReferrerStateListener {
    public final EngineHandler engineHandler;

    public InstallReferrerListener(EngineHandler engineHandler) {
        this.engineHandler = engineHandler;
    }

    @Override // referrer.InstallReferrerStateListener
    public final void onInstallReferrerServiceDisconnected() {
        System.out.println("EngineHandler.onInstallReferrerServiceDisconnected ");
    }

    @Override
    public final void onInstallReferrerSetupFinished(int responseCode) {
        if (responseCode == -1) {
            AppState.log("EngineHandler New InstallReferrer Response.SERVICE_DISCONNECTED");
            return;
        }
        if (responseCode == 0) {
            try {
                InstallReferrerResponse response = this.engineHandler.referrerClient.getInstallReferrer();
                String referrerUrl = ((Bundle) response.bundle).getString("install_referrer");
                // The key names say these timestamps are in seconds. Here they are only logged.
                long referrerClickTime = ((Bundle) response.bundle).getLong("referrer_click_timestamp_seconds");
                long installBeginTime = ((Bundle) response.bundle).getLong("install_begin_timestamp_seconds");
                boolean googlePlayInstant = ((Bundle) response.bundle).getBoolean("google_play_instant");
                AppState.log("EngineHandler New InstallReferrer response ok.. " + referrerUrl + "  " + referrerClickTime + "  " + installBeginTime + "  " + googlePlayInstant + "  " + this.engineHandler.preferences.getStoredReferrer() + "  " + this.engineHandler.preferences.getReferralStatus());
                AppPreferences preferences = this.engineHandler.preferences;
                // The referrer is committed synchronously before handleReferrer runs, under the
                // same key that the failure path sets to NA.
                preferences.editor.putString("key_referrerId_3", referrerUrl);
                preferences.editor.commit();
                EngineHandler.handleReferrer(this.engineHandler);
                // close the referrer service connection
                InstallReferrerConnection referrerClient = this.engineHandler.referrerClient;
                // The connection is closed only after the referrer has been stored. Unbinding is
                // skipped when there is no service connection. Clearing the reference keeps a
                // repeated close from unbinding twice.
                referrerClient.state = 3;
                if (referrerClient.serviceConnection != null) {
                    DebugLog.verbose("Unbinding from service.");
                    referrerClient.context.unbindService(referrerClient.serviceConnection);
                    referrerClient.serviceConnection = null;
                }
                referrerClient.service = null;
                return;
            } catch (Exception e) {
                // Any exception while reading or handling the referrer stores NA instead and marks
                // the referral as failed.
                AppPreferences preferences = this.engineHandler.preferences;
                preferences.editor.putString("key_referrerId_3", "NA");
                preferences.editor.commit();
                this.engineHandler.preferences.onReferralFailed();
                return;
            }
        }
        // Codes 1 to 3 are only logged, so no referrer value is written for them.
        if (responseCode == 1) {
            AppState.log("EngineHandler New InstallReferrer Response.SERVICE_UNAVAILABLE");
            return;
        }
        if (responseCode == 2) {
            AppState.log("EngineHandler New InstallReferrer Response.FEATURE_NOT_SUPPORTED");
        } else if (responseCode == 3) {
            AppState.log("EngineHandler New InstallReferrer Response.DEVELOPER_ERROR");
        }
    }
}
