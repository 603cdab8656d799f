package callbacks;

/**
 * Told once the engine has put a master config (from the server, the stored copy or the bundled
 * default) into AppConfig.
 */
public interface DataHubListener {
    void showLaunchAds();
}
