/*
 * Covers the gate shown before a send to an Android phone, which limits free uses of a feature and
 * otherwise offers premium or a rewarded ad. openGate stores the rule in AppConfig and opens
 * SendActivity. It presets the stored use counter, reports the files as fetched and taps the
 * Android button, then returns the dialog that appears. The tests check which choices the gate
 * shows and where each one leads. tearDown puts every static setting back so one test's values
 * never reach the next.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.applovin.sdk.AppLovinSdk;
import com.evdadex.share.activity.SenderDeviceActivity;
import com.ralrovo.phoneswitch.ui.activities.send.SendActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import config.AppConfig;
import engine.app.inapp.BillingListActivitytheme1;
import util.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class RewardedPromptHelperTest {

    @After
    public void tearDown() {
        // AppConfig, AppLovinSdk and AppGlobals hold static state that outlives each test, so
        // every value a test may set is reset here.
        AppConfig.rewardConfig = "";
        AppConfig.promptEnabled = "false";
        AppConfig.dailyLimit = "0";
        AppConfig.rewardedVideoStatus = "false";
        AppConfig.maxRewardedId = "";
        AppLovinSdk.serveTestAds(false);
        AppGlobals.platform = "";
    }

    /**
     * Set by openGate and read by the tests to check which activity was started next and whether
     * the screen is finishing.
     */
    private SendActivity send;

    /**
     * Files of feature 1 (rule: 3 free uses, or R: a rewarded ad) are picked for a send to an
     * Android phone, by a user who used it usedSoFar times: the gate opens.
     */
    private Dialog openGate(String rule, int usedSoFar) {
        AppConfig.rewardConfig = rule + "#F";
        // SendActivity needs an external storage directory to exist.
        ShadowEnvironment.addExternalDir("emulated/0");
        send = Robolectric.buildActivity(SendActivity.class).setup().get();
        // REWARDED_FEATURE_1 is the stored count of feature-1 uses, which the gate compares with
        // the rule's free uses. commit() writes it at once, before the gate reads it.
        send.getSharedPreferences("Voice_Lock_Application", Context.MODE_PRIVATE).edit()
                .putInt("REWARDED_FEATURE_1", usedSoFar).commit();
        // Reporting the files as fetched shows the platform choice dialog. Idling the looper lets
        // it appear before the Android button is tapped.
        send.onFilesFetched(true);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_android).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog after tapping Android is the gate itself.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void userWithFreeUsesLeftGoesOn() {
        // 1 of 3 free uses spent, so the continue row is shown.
        Dialog gate = openGate("3", 1);
        View goOn = gate.findViewById(R.id.rlContinue);
        assertEquals(View.VISIBLE, goOn.getVisibility());
        goOn.performClick();
        assertFalse(gate.isShowing());
        assertEquals(SenderDeviceActivity.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());
        // Going on also records the platform as an Android send.
        assertEquals("ANDROID_SENDER", AppGlobals.platform);
    }

    /** No free use left: the gate offers only premium, and closing it ends the send. */
    @Test
    public void userWithoutFreeUsesIsStopped() {
        // 3 of 3 free uses spent, so neither the continue nor the watch-ad row is shown.
        Dialog gate = openGate("3", 3);
        assertTrue(gate.isShowing());
        assertEquals(View.GONE, gate.findViewById(R.id.rlContinue).getVisibility());
        assertEquals(View.GONE, gate.findViewById(R.id.rlWatchAds).getVisibility());
        gate.findViewById(R.id.rlPremium).performClick();
        assertEquals(BillingListActivitytheme1.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());
        gate.findViewById(R.id.cross_icon).performClick();
        assertTrue(send.isFinishing());
        // Closing the gate starts no further activity.
        assertNull(shadowOf(send).getNextStartedActivity());
    }

    /** With rewarded ads on, watching one lets the send go on. */
    @Test
    public void watchingTheRewardedAdLetsTheSendGoOn() {
        // Rewarded ads are switched on with a daily limit of 2 and an ad unit id. AppLovin then
        // serves test ads, so the ad can complete within the test.
        AppConfig.promptEnabled = "true";
        AppConfig.dailyLimit = "2";
        AppConfig.rewardedVideoStatus = "true";
        AppConfig.maxRewardedId = "max-rewarded";
        AppLovinSdk.serveTestAds(true);
        Dialog gate = openGate("R", 0);
        // The test requires disableView hidden when rewarded ads are on, before the watch-ad row
        // is tapped.
        assertEquals(View.GONE, gate.findViewById(R.id.disableView).getVisibility());
        gate.findViewById(R.id.rlWatchAds).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(gate.isShowing());
        assertEquals(SenderDeviceActivity.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());
    }
}
