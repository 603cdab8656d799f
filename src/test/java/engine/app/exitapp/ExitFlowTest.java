/*
 * Covers what Back on the dashboard does under each exit setting held in AppConfig. With a named
 * exit type, Back starts a separate exit activity, which the test then builds from that intent and
 * closes. With no exit type, Back shows a dialog over the dashboard instead. Both tests write
 * static AppConfig fields and the AppLovin test-ad switch, so tearDown restores them for later
 * tests.
 */
package engine.app.exitapp;

import org.robolectric.shadows.ShadowEnvironment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinSdk;

import com.ralrovo.phoneswitch.quadania.ui.activities.MainActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ExitFlowTest {

    @After
    public void tearDown() {
        AppConfig.exitType = "";
        AppConfig.maxNativeId = "";
        AppLovinSdk.serveTestAds(false);
    }

    /**
     * Sets the exit type before MainActivity is built and returns the intent that Back queued, or
     * null if none was started.
     */
    private static Intent backOnDashboard(String exitType) {
        AppConfig.exitType = exitType;
        ShadowEnvironment.addExternalDir("emulated/0");
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        dashboard.onBackPressed();
        // Work posted by onBackPressed runs only when the main looper is idled, so the intent is
        // read after it.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(dashboard).getNextStartedActivity();
    }

    @Test
    public void backOnDashboardOpensTheConfiguredExitScreen() {
        // "exit_type_3" is expected to open ExitAdsType2Activity, whose exit dialog is already
        // showing after setup.
        Intent sheet = backOnDashboard("exit_type_3");
        assertEquals(ExitAdsType2Activity.class.getName(), sheet.getComponent().getClassName());
        ExitAdsType2Activity type2 = Robolectric.buildActivity(ExitAdsType2Activity.class, sheet).setup().get();
        assertTrue(type2.exitDialog.isShowing());
        // Cancel finishes the whole activity, but only once the looper has run the work it posts.
        type2.exitDialog.findViewById(R.id.btnExitCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(type2.isFinishing());

        // The second call builds a new dashboard; the exit type reaches the exit page, which keeps
        // it in adLayoutType.
        Intent page = backOnDashboard("exit_type_5");
        assertEquals(ExitAdsActivity.class.getName(), page.getComponent().getClassName());
        ExitAdsActivity exit = Robolectric.buildActivity(ExitAdsActivity.class, page).setup().get();
        assertEquals("exit_type_5", exit.adLayoutType);
        exit.findViewById(R.id.btnExitNo).performClick();
        assertTrue(exit.isFinishing());
    }

    /** With the app's own config, Back asks first, with an ad in the prompt: Cancel stays, Exit closes. */
    @Test
    public void backWithoutExitScreenAsksBeforeClosing() {
        // A native ad id and test ads give the prompt something to render.
        AppConfig.maxNativeId = "max-native";
        AppLovinSdk.serveTestAds(true);
        ShadowEnvironment.addExternalDir("emulated/0");
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        dashboard.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Two levels down: the ad container's first child must itself have children, meaning an ad
        // view was filled in, not just attached.
        assertTrue(((ViewGroup) ((ViewGroup) prompt.findViewById(R.id.exitAdsContainer)).getChildAt(0)).getChildCount() > 0);
        prompt.findViewById(R.id.btnExitNo).performClick();
        assertFalse(prompt.isShowing());
        // "No" only dismisses the prompt; the dashboard stays open.
        assertFalse(dashboard.isFinishing());

        // A second Back opens a new prompt, so it is fetched again through getLatestDialog.
        dashboard.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExitYes).performClick();
        assertTrue(dashboard.isFinishing());
    }
}
