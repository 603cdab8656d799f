package callbacks;

import android.view.View;

import model.AdNetwork;

/**
 * Told when an ad view (banner, native or in-house) has loaded, or why it could not.
 */
public interface AdCallback {
    void onAdLoaded(View adView);

    void onAdFailed(AdNetwork network, String error);
}
