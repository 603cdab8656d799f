package config;

/**
 * One entry of the remote list of launch counts on which the launch full-screen ad shows.
 */
public final class LaunchCacheEntry {
    public String launchAdsCount;
}
