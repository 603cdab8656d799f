/*
 * Runs process-wide start-up. It stores the application context and sets up preferences and device
 * info. It starts Firebase and an asynchronous remote-config fetch-and-activate, then initializes
 * the Audience Network and AppLovin ad SDKs with MAX mediation. Last, it registers one callback
 * that watches both activity lifecycles and the process lifecycle.
 */
package app.startup;

import androidx.lifecycle.ProcessLifecycleOwner;

import base.BaseApplication;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.FirebaseApp;

import config.FetchCompleteListener;
import config.RemoteConfigHelper;

import engine.app.EngineActivityCallback;

import prefs.AppPreferences;
import state.AppState;
import store.PrefsHolder;
import device.DeviceInfo2;

public class StartupApplication extends BaseApplication
{
    public EngineActivityCallback engineCallback;
    
    @Override
    public void onCreate() {
        super.onCreate();
        AppState.appContext = getApplicationContext();
        PrefsHolder.init(this);
        DeviceInfo2.initialize(this.getApplicationContext(), new AppPreferences(this.getApplicationContext()));
        // Firebase is initialized before the remote-config helper is obtained, since Remote Config
        // needs the default FirebaseApp.
        FirebaseApp.initializeApp(this);
        final RemoteConfigHelper configHelper = RemoteConfigHelper.getInstance();
        configHelper.remoteConfig.fetchAndActivate().addOnCompleteListener(new FetchCompleteListener(configHelper));
        AudienceNetworkAds.initialize(this);
        AppLovinSdk.getInstance(this).initializeSdk();
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.initializeSdk(this, new SdkInitListener());
        // The null check keeps the callback from being registered twice.
        if (this.engineCallback == null) {
            this.engineCallback = new EngineActivityCallback();
            this.registerActivityLifecycleCallbacks(this.engineCallback);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this.engineCallback);
        }
    }
}
