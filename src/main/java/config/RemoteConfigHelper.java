package config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds Firebase Remote Config with the app's own defaults; the fetch is started by the
 * Application.
 */
public final class RemoteConfigHelper {
    private static RemoteConfigHelper instance;
    public final FirebaseRemoteConfig remoteConfig;
    public final FirebaseRemoteConfig mFirebaseRemoteConfig;

    private RemoteConfigHelper() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        mFirebaseRemoteConfig = remoteConfig;
        Map<String, Object> defaults = new HashMap<>();
        // Look of the in-app browser tab opened from the dashboard ("1" dark, else white).
        defaults.put("dashboard_view_type", "2");
        remoteConfig.setDefaultsAsync(defaults);
    }

    public static synchronized RemoteConfigHelper getInstance() {
        if (instance == null) {
            instance = new RemoteConfigHelper();
        }
        return instance;
    }
}
