package s8;

/**
 * Told when a requested banner has loaded or could not load.
 */
public interface BannerAdListener {
    void onAdLoaded();

    void onAdFailed();
}
