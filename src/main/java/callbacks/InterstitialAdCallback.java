package callbacks;

import model.AdNetwork;

/**
 * Told when a full-screen ad has loaded, was closed, or failed to load or show.
 */
public interface InterstitialAdCallback {
    void onAdLoaded();

    void onAdClosed();

    void onAdFailed(AdNetwork network, String error);
}
