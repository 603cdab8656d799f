/*
 * Checks that a user whose weekly plan is restored at start no longer gets the banner ad. The test
 * first shows that an AdView is served. It then runs three BillingFlow product queries: one with
 * purchases refused, one with them approved, and one after the weekly flag is cleared. It idles
 * the main looper after each query so the queued callbacks run. tearDown resets every shared
 * static the test touched.
 */
package billing.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import app.engine.AdManager;
import billing.BillingCatalog;
import billing.BillingData;
import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {

    /**
     * These fields are static and live across tests in the same process, so a leftover approval,
     * owned product or weekly flag would carry into later tests.
     */
    @After
    public void tearDown() {
        MobileAds.serveTestAds(false);
        BillingClient.approvePurchasesForTest(false);
        BillingClient.clearOwnedForTest();
        BillingCatalog.items.clear();
        AppConfig.isWeekly = false;
        AppConfig.admobBannerId = "";
    }

    /**
     * Drains the main looper after asking for the container, so any view AdManager posts is
     * attached before the caller counts children.
     */
    private static ViewGroup banner(Activity screen) {
        ViewGroup banner = (ViewGroup) AdManager.getInstance().getBannerView(screen, "Dash_Acti");
        shadowOf(Looper.getMainLooper()).idle();
        return banner;
    }

    @Test
    public void payingUserRestoredAtStartSeesNoBanner() {
        // With a banner id set and test ads on, a non-paying user's container holds an AdView
        // first; the final assertion contrasts with this baseline.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.admobBannerId = "admob-banner";
        MobileAds.serveTestAds(true);
        assertTrue(banner(activity).getChildAt(0) instanceof AdView);

        // Registers plan.weekly as a weekly item, matching by id the product queried below.
        BillingData weekly = new BillingData();
        weekly.productId = "plan.weekly";
        weekly.billing_type = "weekly";
        BillingCatalog.items.add(weekly);
        List<QueryProductDetailsParams.Product> products = Collections.singletonList(
                QueryProductDetailsParams.Product.newBuilder().setProductId("plan.weekly").setProductType("subs").build());
        // Nothing is owned until the test lets the stand-in sell the plan.
        new BillingFlow(activity, new BillingHelper(activity)).queryProducts("subs", products, true);
        shadowOf(Looper.getMainLooper()).idle();
        // Purchases are not yet approved, so this first query must leave the user non-pro.
        assertFalse(AppConfig.isProUser(activity));

        // This query runs with approval on and its last argument false, unlike the other two.
        BillingClient.approvePurchasesForTest(true);
        new BillingFlow(activity, new BillingHelper(activity)).queryProducts("subs", products, false);
        shadowOf(Looper.getMainLooper()).idle();
        // A new start: the flags are known only once the owned purchases are restored.
        AppConfig.isWeekly = false;
        new BillingFlow(activity, new BillingHelper(activity)).queryProducts("subs", products, true);
        shadowOf(Looper.getMainLooper()).idle();
        // Once restored, the weekly flag is set again and the banner container comes back with no
        // children.
        assertTrue(AppConfig.isWeekly);
        assertEquals(0, banner(activity).getChildCount());
    }
}
