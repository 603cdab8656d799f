package engine.app.exitapp;

import org.robolectric.shadows.ShadowEnvironment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ralrovo.phoneswitch.quadania.ui.activities.MainActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ExitFlowTest {

    @After
    public void tearDown() {
        AppConfig.exitType = "";
    }

    private static Intent backOnDashboard(String exitType) {
        AppConfig.exitType = exitType;
        ShadowEnvironment.addExternalDir("emulated/0");
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        dashboard.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(dashboard).getNextStartedActivity();
    }

    @Test
    public void backOnDashboardOpensTheConfiguredExitScreen() {
        Intent sheet = backOnDashboard("exit_type_3");
        assertEquals(ExitAdsType2Activity.class.getName(), sheet.getComponent().getClassName());
        ExitAdsType2Activity type2 = Robolectric.buildActivity(ExitAdsType2Activity.class, sheet).setup().get();
        assertTrue(type2.exitDialog.isShowing());
        type2.exitDialog.findViewById(R.id.btnExitCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(type2.isFinishing());

        Intent page = backOnDashboard("exit_type_5");
        assertEquals(ExitAdsActivity.class.getName(), page.getComponent().getClassName());
        ExitAdsActivity exit = Robolectric.buildActivity(ExitAdsActivity.class, page).setup().get();
        assertEquals("exit_type_5", exit.adLayoutType);
        exit.findViewById(R.id.btnExitNo).performClick();
        assertTrue(exit.isFinishing());
    }
}
