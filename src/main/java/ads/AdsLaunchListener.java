package ads;

/**
 * Told when the launch full-screen ad step is over: after an ad was shown, or with no ad.
 */
public interface AdsLaunchListener {
    void openDashboardAfterAdLoaded();

    void openDashboard();
}
