package billing.timer;

import android.util.Log;

import app.ads.AdCallback;

/**
 * Answer to a purchase or experiment report sent to the engine server: only logged, the page
 * goes on either way.
 */
public final class PurchaseReportCallback implements AdCallback {
    @Override
    public void onSuccess(Object success, int placement) {
        Log.d("InAppReport", "report " + placement + " sent: " + success);
    }

    @Override
    public void onFailure(String error, int placement) {
        Log.d("InAppReport", "report " + placement + " failed: " + error);
    }
}
