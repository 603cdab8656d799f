package engine.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import ads.AdFlags;
import ads.AppOpenAdManager;
import ads.DataSendHelper;
import config.AppConfig;

/**
 * Runs in a sandbox of its own (the extra instrumented package makes one): the process-wide
 * lifecycle owner is then free of the observers that earlier tests' applications added to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "engine.app")
public class EngineActivityCallbackTest {

    @After
    public void tearDown() {
        AppLovinSdk.serveTestAds(false);
        AppConfig.maxAppOpenId = "";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MaxAppOpenAd leaveAndReturn(ActivityController<Activity> screen) {
        MaxAppOpenAd ready = AppOpenAdManager.getInstance(screen.get()).appOpenAd;
        assertTrue(ready.isReady());
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.restart().resume();
        idle();
        return ready;
    }

    /** The app-open ad shows when the user comes back, but not after the app itself sent them out. */
    @Test
    public void appOpenAdShowsOnReturnUnlessTheAppSentTheUserOut() {
        AppConfig.maxAppOpenId = "max-open";
        AppLovinSdk.serveTestAds(true);
        // The system creates the providers of the manifest; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        idle();
        assertFalse(leaveAndReturn(screen).isReady());

        new DataSendHelper().shareApp(screen.get());
        assertTrue(leaveAndReturn(screen).isReady());
        assertTrue(AdFlags.enabled);
    }
}
