/*
 * Tests AdManager and the ad paths of the dashboard under Robolectric. setUp sets an interstitial
 * id and builds a plain activity, and tearDown turns test ads off and empties the id. The
 * launch-ad test runs showLaunchAds at chosen launch counts and records which listener callback
 * fires. The in-house tests start an EngineServer, wait for the banner or the cross-promotion
 * dialog, click it and check the link of the started view intent, and they stop the server in
 * finally. The last test checks that the FAQ button uses up a loaded interstitial.
 */
package app.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.ralrovo.phoneswitch.quadania.ui.activities.MainActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ads.AdsLaunchListener;
import ads.AppLovinAds;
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

    /**
     * Sets the static launch count, starts the launch ads and moves the main-looper clock forward.
     * No callback may be heard by 3,900 ms, and the list of what was heard by 4,100 ms is
     * returned.
     */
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
        // Runs work posted at that moment before the list is returned.
        idle();
        return heard;
    }

    @Test
    public void launchAdShowsOnListedCountsAndRepeatIntervalOnly() {
        LaunchCacheEntry listed = new LaunchCacheEntry();
        // Count 2 is in the non-repeating list and 10 falls on the repeat interval of 5, so both
        // show the ad. Count 3 is neither and hears no callback at all. Count 5 qualifies, but
        // after ads are prepared again with test ads off it falls to openDashboard.
        listed.launchAdsCount = "2";
        AppConfig.launchAdsNonRepeatList = new ArrayList<>(Collections.singletonList(listed));
        AppConfig.launchAdsRepeat = "5";
        AppLovinSdk.serveTestAds(true);
        // Prepared with test ads on, so the launch calls below have an ad to show.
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

    /** The dashboard's banner: no network fills it, so the in-house ad of the server shows; a click opens its link. */
    @Test
    public void inhouseBannerFromEngineServerShowsAndOpensItsLink() throws Exception {
        EngineServer server = new EngineServer(activity);
        try {
            ShadowEnvironment.addExternalDir("emulated/0");
            MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The ad view goes into the first child of the banner container. It is polled up to
            // 500 times with 10 ms sleeps while main-looper work runs.
            ViewGroup banner = (ViewGroup) ((ViewGroup) dashboard.findViewById(R.id.adsbanner)).getChildAt(0);
            for (int i = 0; i < 500 && banner.getChildCount() == 0; i++) {
                idle();
                Thread.sleep(10);
            }
            // Drains intents the dashboard started during setup, so the next intent read comes
            // from the click.
            while (shadowOf(dashboard).getNextStartedActivity() != null) {
            }
            ImageView ad = (ImageView) banner.getChildAt(0);
            ad.performClick();
            Intent opened = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            // The link must end with the bottom_banner placement, which ties the intent to this
            // banner.
            assertTrue(opened.getDataString(), opened.getDataString().endsWith("&placement=bottom_banner"));
        } finally {
            server.stop();
        }
    }

    /** With no promoted apps stored, the launch cross-promotion shows the in-house cp_start ad. */
    @Test
    public void crossPromotionWithoutAppsShowsInhouseAd() throws Exception {
        EngineServer server = new EngineServer(activity);
        try {
            AdManager.getInstance().showCrossPromotion(activity);
            for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++) {
                idle();
                Thread.sleep(10);
            }
            // The dialog's content view holds a container whose first child is the clickable ad.
            ViewGroup ad = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
            ((ViewGroup) ad.getChildAt(0)).getChildAt(0).performClick();
            assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("&placement=cp_start"));
        } finally {
            server.stop();
        }
    }

    /** A navigation point of the dashboard (its FAQ button) shows the interstitial that was loaded. */
    @Test
    public void interstitialShowsAtDashboardNavigation() {
        AppLovinSdk.serveTestAds(true);
        ShadowEnvironment.addExternalDir("emulated/0");
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        MaxInterstitialAd loaded = AppLovinAds.getInstance().interstitialAd;
        // Building the dashboard with test ads on must already have loaded AppLovinAds'
        // interstitial.
        assertTrue(loaded.isReady());
        dashboard.findViewById(R.id.iv_fnq_top).performClick();
        // After the click the interstitial is no longer ready, which shows that the navigation
        // used it.
        assertFalse(loaded.isReady());
    }
}
