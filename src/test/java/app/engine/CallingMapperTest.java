/*
 * Checks that a notification deep link passed to the dashboard at launch, with click type
 * "deeplink" and value "gcm_removeads", later opens the billing page with the page id
 * "Home_Mapper".
 */
package app.engine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ralrovo.phoneswitch.quadania.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

import engine.app.inapp.BillingListActivitytheme1;

@RunWith(RobolectricTestRunner.class)
public class CallingMapperTest {

    /** A notification's deep link reaches the dashboard, which acts on it two seconds after it opens. */
    @Test
    public void removeAdsDeepLinkOpensThePremiumPage() {
        ShadowEnvironment.addExternalDir("emulated/0");
        Intent tap = new Intent().putExtra("click_type", "deeplink").putExtra("click_value", "gcm_removeads");
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // Drains the intents started during setup so the next one read is the deep link's.
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
        }
        // 2100 ms covers the two-second delay with a 100 ms margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent page = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(BillingListActivitytheme1.class.getName(), page.getComponent().getClassName());
        assertEquals("Home_Mapper", page.getStringExtra("Billing_PageId"));
    }
}
