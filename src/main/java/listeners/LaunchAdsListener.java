package listeners;

/**
 * Told when the launch ad was closed, or when none was shown.
 */
public interface LaunchAdsListener {
    void onAdClosed();
}
