package com.ralrovo.phoneswitch.ui.activities.splash;

import org.robolectric.shadows.ShadowEnvironment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The splash: the terms rule on the start button and the 6-second fallback. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        ShadowEnvironment.addExternalDir("emulated/0");
    }

    @Test
    public void termsRuleAndSixSecondFallback() throws Exception {
        // First run: once the banner has answered, the start button replaces the fallback.
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppStartTest.allow(first, shadowOf(first).getNextStartedActivity());
        until(() -> first.findViewById(R.id.btn_lets_go).isShown());
        idle(6500);
        assertNull(shadowOf(first).getNextStartedActivity());
        // Without the terms ticked, the start button only asks for them.
        first.findViewById(R.id.btn_lets_go).performClick();
        assertEquals("Please accept privacy and policy", ShadowToast.getTextOfLatestToast());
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
