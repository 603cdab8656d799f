package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class RewardedPromptHelperTest {

    @After
    public void tearDown() {
        AppConfig.rewardConfig = "";
    }

    /** Opens the gate of feature 1 (3 free uses) for a user who used it usedSoFar times. */
    private Dialog openGate(int usedSoFar, List<String> heard) {
        AppConfig.rewardConfig = "3#F";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getSharedPreferences("Voice_Lock_Application", Context.MODE_PRIVATE).edit()
                .putInt("REWARDED_FEATURE_1", usedSoFar).commit();
        new RewardedPromptHelper(activity).showRewardedAndContinuePrompt("REWARDED_FEATURE_1",
                new RewardedPromptHelper.RewardCallback() {
                    @Override
                    public void onProceed() {
                        heard.add("proceed");
                    }

                    @Override
                    public void onDismiss() {
                        heard.add("dismiss");
                    }
                });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void userWithFreeUsesLeftGoesOn() {
        List<String> heard = new ArrayList<>();
        Dialog gate = openGate(1, heard);
        View goOn = gate.findViewById(R.id.rlContinue);
        assertEquals(View.VISIBLE, goOn.getVisibility());
        goOn.performClick();
        assertEquals(List.of("proceed"), heard);
        assertFalse(gate.isShowing());
    }

    @Test
    public void userWithoutFreeUsesIsStopped() {
        List<String> heard = new ArrayList<>();
        Dialog gate = openGate(3, heard);
        assertTrue(gate.isShowing());
        assertEquals(View.GONE, gate.findViewById(R.id.rlContinue).getVisibility());
        assertEquals(View.GONE, gate.findViewById(R.id.rlWatchAds).getVisibility());
        gate.findViewById(R.id.cross_icon).performClick();
        assertEquals(List.of("dismiss"), heard);
    }
}
