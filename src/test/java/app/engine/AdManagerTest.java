package app.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.applovin.sdk.AppLovinSdk;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ads.AdsLaunchListener;
import config.AppConfig;
import config.AppConstants;
import config.LaunchCacheEntry;
import engine.server.EngineServer;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private Activity activity;

    @Before
    public void setUp() {
        AppConfig.maxInterstitialId = "max-inter";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The system creates the providers of the manifest; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        AppLovinSdk.serveTestAds(false);
        AppConfig.maxInterstitialId = "";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> launchAd(int launchCount) {
        List<String> heard = new ArrayList<>();
        AppConstants.launchCount = launchCount;
        new DataHubHandler(AdManager.getInstance(), activity, new AdsLaunchListener() {
            @Override
            public void openDashboardAfterAdLoaded() {
                heard.add("ad shown");
            }

            @Override
            public void openDashboard() {
                heard.add("no ad");
            }
        }).showLaunchAds();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        idle();
        return heard;
    }

    @Test
    public void launchAdShowsOnListedCountsAndRepeatIntervalOnly() {
        LaunchCacheEntry listed = new LaunchCacheEntry();
        listed.launchAdsCount = "2";
        AppConfig.launchAdsNonRepeatList = new ArrayList<>(Collections.singletonList(listed));
        AppConfig.launchAdsRepeat = "5";
        AppLovinSdk.serveTestAds(true);
        AdManager.getInstance().prepareAds(activity);
        idle();

        assertEquals(Collections.singletonList("ad shown"), launchAd(2));
        assertEquals(Collections.emptyList(), launchAd(3));
        assertEquals(Collections.singletonList("ad shown"), launchAd(10));
        AppLovinSdk.serveTestAds(false);
        AdManager.getInstance().prepareAds(activity);
        idle();
        assertEquals(Collections.singletonList("no ad"), launchAd(5));
    }

    @Test
    public void inhouseBannerFromEngineServerShowsAndOpensItsLink() throws Exception {
        EngineServer server = new EngineServer(activity);
        try {
            ViewGroup banner = (ViewGroup) AdManager.getInstance().getBannerView(activity, "Dash_Acti");
            for (int i = 0; i < 500 && banner.getChildCount() == 0; i++) {
                idle();
                Thread.sleep(10);
            }
            ImageView ad = (ImageView) banner.getChildAt(0);
            ad.performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertTrue(opened.getDataString(), opened.getDataString().endsWith("&placement=bottom_banner"));
        } finally {
            server.stop();
        }
    }
}
