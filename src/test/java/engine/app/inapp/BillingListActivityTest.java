/*
 * Exercises the premium plans screens against a static BillingCatalog seeded with two plans: a
 * weekly one at 1.99 and a yearly one at 19.99. The tests cover the plan list, purchase outcomes,
 * the countdown, and opening the page from the dashboard. Whether a purchase succeeds is set by
 * BillingClient.approvePurchasesForTest. The AdManager banner helps judge whether ads stay on
 * after a purchase. Every test writes static catalog, billing and AppConfig state, so tearDown
 * puts each piece back.
 */
package engine.app.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.ralrovo.phoneswitch.quadania.ui.activities.MainActivity;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.PicassoProvider;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

import app.engine.AdManager;
import billing.BillingCatalog;
import billing.BillingData;
import billing.timer.PremiumStore;
import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class BillingListActivityTest {

    /**
     * Uses the kind as both billing_type and title, and builds the button text from it. Each price
     * is shown with its currency, so "1.99" becomes "1.99 USD".
     */
    private static BillingData plan(String id, String kind, String price) {
        BillingData plan = new BillingData();
        plan.productId = id;
        plan.billing_type = kind;
        plan.title = kind;
        plan.buttonText = "Buy " + kind;
        plan.product_price = price;
        plan.currency = "USD";
        return plan;
    }

    @Before
    public void setUp() {
        // The catalog is a static list, so the order added here is the row order read below, and
        // tearDown must clear it.
        BillingCatalog.items.add(plan("plan.weekly", "weekly", "1.99"));
        BillingCatalog.items.add(plan("plan.yearly", "yearly", "19.99"));
        AppConfig.admobBannerId = "admob-banner";
        MobileAds.serveTestAds(true);
        // The system creates the providers of the manifest; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        BillingCatalog.items.clear();
        BillingClient.approvePurchasesForTest(false);
        BillingClient.clearOwnedForTest();
        MobileAds.serveTestAds(false);
        AppConfig.admobBannerId = "";
        AppConfig.isWeekly = false;
        AppConfig.inappTheme = "theme1";
        AppConfig.reportEnabled = "false";
        AppConfig.priceKind = "";
        AppConfig.priceVisible = "false";
        AppConfig.videoPath = "";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Views are not laid out on their own here. The explicit measure and layout give the list a
     * size, so its rows exist as children that can be read by index.
     */
    private static String rowPrice(Activity page, int row) {
        RecyclerView plans = page.findViewById(R.id.mRecyclerView);
        plans.measure(0, 0);
        plans.layout(0, 0, 1000, 2000);
        return ((TextView) plans.getChildAt(row).findViewById(R.id.tv_price_pro)).getText().toString();
    }

    /**
     * A banner counts as loaded when the returned container has children after the looper runs;
     * with pro bought it stays empty.
     */
    private static boolean bannerLoads(Activity screen) {
        ViewGroup banner = (ViewGroup) AdManager.getInstance().getBannerView(screen, "Dash_Acti");
        idle();
        return banner.getChildCount() > 0;
    }

    /**
     * Opens theme1 as if launched from the splash and taps subscribe on the preselected first
     * plan, the weekly one.
     */
    private static Activity buyFirstPlan() {
        Activity page = Robolectric.buildActivity(BillingListActivitytheme1.class,
                new Intent().putExtra("FromSplash", "true")).setup().get();
        page.findViewById(R.id.subs_now).performClick();
        idle();
        return page;
    }

    @Test
    public void theme1ListsThePlans() {
        Activity page = Robolectric.buildActivity(BillingListActivitytheme1.class).setup().get();
        idle();
        assertEquals("1.99 USD", rowPrice(page, 0));
        assertEquals("19.99 USD", rowPrice(page, 1));
        // The first plan is preselected: its button text shows once the row reports it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("Buy weekly", ((TextView) page.findViewById(R.id.subs_now)).getText().toString());
        page.findViewById(R.id.manange_subs).performClick();
        // "Manage subscriptions" opens the Play subscriptions page as the intent's data.
        assertEquals("https://play.google.com/store/account/subscriptions", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void cancelledPurchaseLeavesFlagsOffAndAdsOn() {
        Activity page = buyFirstPlan();
        // Purchases are not approved in this test, so the flow ends without granting pro and the
        // weekly flag stays unset.
        assertFalse(AppConfig.isProUser(page));
        assertFalse(new PremiumStore(page).isWeekly());
        assertTrue(bannerLoads(page));
        page.findViewById(R.id.conti_with_ads).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void purchaseThatSucceedsSetsFlagsAndRemovesAds() {
        BillingClient.approvePurchasesForTest(true);
        Activity page = buyFirstPlan();
        // An approved purchase sets the weekly flag both in AppConfig and in PremiumStore.
        assertTrue(AppConfig.isWeekly);
        assertTrue(new PremiumStore(page).isWeekly());
        assertFalse(bannerLoads(page));
        ShadowDialog.getLatestDialog().findViewById(R.id.restartNow).performClick();
        Intent restart = shadowOf(page).getNextStartedActivity();
        // The restart dialog relaunches with FLAG_ACTIVITY_CLEAR_TASK, so the app restarts without
        // the screens it had open.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** The media header plays the config's video, and the countdown shows the time left to its end date. */
    @Test
    public void countdownShowsTimeLeftToConfigEndDate() {
        AppConfig.reportEnabled = "true";
        AppConfig.priceKind = "price";
        AppConfig.priceVisible = "true";
        // End is 26 h 7 min 30 s ahead: ((26*60+7)*60+30)*1000 = 94,050,000 ms. The 30 s margin
        // keeps the minutes at 07 while time passes before the page draws.
        AppConfig.INAPP_EXPERIMENT_END_DATE = System.currentTimeMillis() + ((26 * 60 + 7) * 60 + 30) * 1000L;
        // A video path in the config is what makes the media header visible.
        AppConfig.videoPath = "http://127.0.0.1:18089/header.mp4";
        Activity page = Robolectric.buildActivity(BillingListActivitytheme1.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.videoPlay).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.expTimer).getVisibility());
        assertEquals("26", ((TextView) page.findViewById(R.id.txtHTime)).getText().toString());
        assertEquals(":07", ((TextView) page.findViewById(R.id.txtMTime)).getText().toString());
    }

    /** The dashboard's pro icon opens the premium page in the configured theme. */
    @Test
    public void theme2OpensAndListsThePlans() {
        AppConfig.inappTheme = "theme2";
        ShadowEnvironment.addExternalDir("emulated/0");
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup of MainActivity may queue starts of its own; the empty loop drains them, so the
        // next read is the pro icon's intent.
        while (shadowOf(host).getNextStartedActivity() != null) {
        }
        host.findViewById(R.id.iv_pro).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        // With inappTheme set to "theme2", the pro icon picks the theme2 page class.
        assertEquals(BillingListActivitytheme2.class.getName(), opened.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(BillingListActivitytheme2.class, opened).setup().get();
        idle();
        assertEquals("1.99 USD", rowPrice(page, 0));
        assertEquals("19.99 USD", rowPrice(page, 1));
    }
}
