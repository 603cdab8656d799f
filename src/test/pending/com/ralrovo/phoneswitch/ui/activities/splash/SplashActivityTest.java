package com.ralrovo.phoneswitch.ui.activities.splash;

import org.robolectric.shadows.ShadowEnvironment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import config.AppConstants;

/** The splash's caching step: the 6-second fallback and the launch count. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        ShadowEnvironment.addExternalDir("emulated/0");
    }

    @Test
    public void sixSecondFallback() throws Exception {
        // First run: once the banner has answered, the start button replaces the fallback.
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        until(() -> first.findViewById(R.id.btn_lets_go).isShown());
        idle(6500);
        assertNull(shadowOf(first).getNextStartedActivity());
        ((CheckBox) first.findViewById(R.id.privacy_checkbox)).setChecked(true);
        first.findViewById(R.id.btn_lets_go).performClick();
        assertEquals("Launch", shadowOf(first).getNextStartedActivity().getStringExtra("full_ads_type"));

        // A returning run arms the fallback with the caching step and clears it when it moves on.
        SplashActivity returning = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(0);
        assertTrue(returning.timeoutHandler.hasCallbacks(returning.openDashboardTask));
        until(returning::isFinishing);
        assertFalse(returning.timeoutHandler.hasCallbacks(returning.openDashboardTask));
        assertEquals("Launch", shadowOf(returning).getNextStartedActivity().getStringExtra("full_ads_type"));
    }

    @Test
    public void launchCount() {
        for (int launch = 1; launch <= 2; launch++) {
            Robolectric.buildActivity(SplashActivity.class).setup();
            idle(0);
            assertEquals(launch, AppConstants.launchCount);
            assertEquals(String.valueOf(launch + 1), PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                    .getString("_applaunch_count_3", null));
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the clock run until the condition holds; answers from other threads get real time to come. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(20);
        }
    }
}
