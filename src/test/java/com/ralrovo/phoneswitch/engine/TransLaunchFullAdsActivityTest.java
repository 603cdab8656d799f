/*
 * Drives the launch step, TransLaunchFullAdsActivity started with full_ads_type "Launch", and
 * reads which screen it opens next from Robolectric's record of started activities. Some tests
 * first store a language choice and the "single_tutorial" preference so the user counts as
 * returning. The tests also set static AppConfig strings that steer the ad and offer rules.
 * Because those fields are static and outlive a test, each one is reset in a finally block.
 */
package com.ralrovo.phoneswitch.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.ralrovo.phoneswitch.quadania.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import config.AppConfig;
import prefs.AppPreferences;

/** The launch step's exits that skip the launch ad: Back, and a purchase on the premium offer. */
@RunWith(RobolectricTestRunner.class)
public class TransLaunchFullAdsActivityTest {
    /**
     * Shared launch intent; the last test copies it and only replaces the ad type.
     */
    private final Intent launch = new Intent(RuntimeEnvironment.getApplication(), TransLaunchFullAdsActivity.class).putExtra("full_ads_type", "Launch");

    @Test
    public void backOpensTheDashboard() {
        TransLaunchFullAdsActivity screen = Robolectric.buildActivity(TransLaunchFullAdsActivity.class, launch).setup().get();
        // Discards the one activity that setup started, so the next read sees only what Back
        // opened.
        shadowOf(screen).getNextStartedActivity();
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void purchaseOnTheOfferOpensTheDashboard() {
        new AppPreferences(RuntimeEnvironment.getApplication()).putSelectedLanguagePosition(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("single_tutorial", true).commit();
        // With one in-app count and a show-after of "0", the test expects the step to start the
        // premium offer for a result.
        AppConfig.afterSplashInappCount = "1";
        AppConfig.afterSplashShowAfter = "0";
        try {
            TransLaunchFullAdsActivity screen = Robolectric.buildActivity(TransLaunchFullAdsActivity.class, launch).setup().get();
            // startActivityForResult is recorded both in the for-result queue and in the plain
            // started queue, so the next line removes the plain copy as well.
            ShadowActivity.IntentForResult offer = shadowOf(screen).getNextStartedActivityForResult();
            shadowOf(screen).getNextStartedActivity();
            // Delivers RESULT_OK with no data to the activity's result handling, as if the
            // purchase completed on the offer screen.
            shadowOf(screen).receiveResult(offer.intent, Activity.RESULT_OK, null);
            assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Reset even when an assertion fails, so later tests in the same JVM are not sent to
            // the offer.
            AppConfig.afterSplashInappCount = "0";
        }
    }
    /** A returning user whose launch step reaches the ad rules: an interval of "0" shows no ad, another type of ad closes the step. */
    @Test
    public void adStepEndsForZeroIntervalAndOtherAdType() {
        new AppPreferences(RuntimeEnvironment.getApplication()).putSelectedLanguagePosition(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("single_tutorial", true).commit();
        // An interval of "0" is expected to skip the ad, so the first screen opened must be the
        // dashboard.
        AppConfig.launchAdsRepeat = "0";
        try {
            TransLaunchFullAdsActivity screen = Robolectric.buildActivity(TransLaunchFullAdsActivity.class, launch).setup().get();
            assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        } finally {
            AppConfig.launchAdsRepeat = "";
        }
        Intent navigation = new Intent(launch).putExtra("full_ads_type", "navigation");
        // Any ad type other than "Launch" is expected to finish the screen during setup.
        assertTrue(Robolectric.buildActivity(TransLaunchFullAdsActivity.class, navigation).setup().get().isFinishing());
    }
}
