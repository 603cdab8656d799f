package config;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

/**
 * AdMob request settings, applied before every banner request; the SDK's own until the app sets
 * others here.
 */
public final class AdConfig {
    public static RequestConfiguration requestConfiguration = MobileAds.getRequestConfiguration();

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }
}
