package callbacks;

import model.AdNetwork;

/**
 * Told when the app-open ad has loaded, was closed, or failed to load or show.
 */
public interface AppOpenCallback {
    void onAdLoaded();

    void onAdClosed();

    void onAdFailed(AdNetwork network, String error);
}
