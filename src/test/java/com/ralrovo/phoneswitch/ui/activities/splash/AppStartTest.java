package com.ralrovo.phoneswitch.ui.activities.splash;

import org.robolectric.shadows.ShadowEnvironment;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import com.ralrovo.phoneswitch.quadania.ui.activities.MainActivityDashboardTest;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import config.AppConfig;
import config.AppConstants;
import engine.server.EngineServer;

/**
 * The app's start as a user goes through it: the manifest's launcher activity, then every screen
 * it opens, printed with its visible texts, up to the dashboard. The README's start command runs
 * returningStart: mvn -B test -Dtest='AppStartTest#returningStart'
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final List<String> screens = new ArrayList<>();
    private final Set<Activity> printed = new HashSet<>();
    private EngineServer server;
    /** The user skips the tutorial instead of paging through it. */
    private boolean skipTutorial;

    /** The maker's server (its stand-in) asks for the premium offer once after the splash. */
    @Before
    public void setUp() throws Exception {
        server = new EngineServer(RuntimeEnvironment.getApplication());
        server.publish("afterSplashInappCount", "1");
        // The system creates the providers of the manifest at the start; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivityDashboardTest.addInternalVolume(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AppConfig.afterSplashInappCount = "0";
    }

    @Test
    public void firstStart() throws Exception {
        start();
        assertEquals(Arrays.asList("SplashActivity", "TransLaunchFullAdsActivity", "LanguageActivity",
                "TutorialSingleActivity", "BillingListActivitytheme1", "MainActivity"), screens);
    }

    @Test
    public void returningStart() throws Exception {
        skipTutorial = true;
        start();
        System.out.println("-- second start");
        screens.clear();
        start();
        assertEquals(Arrays.asList("SplashActivity", "TransLaunchFullAdsActivity", "MainActivity"), screens);
        // The splash counts the launches: the count before this one is kept, the next one stored.
        assertEquals(2, AppConstants.launchCount);
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("_applaunch_count_3", null));
    }

    /** Opens the launcher activity and follows each screen it opens until the dashboard shows. */
    private void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Deque<Activity> stack = new ArrayDeque<>();
        Map<Activity, Intent> requests = new HashMap<>();
        stack.push(open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        for (int step = 0; step < 1500 && !(stack.peek().getClass().getSimpleName().equals("MainActivity")); step++) {
            Activity top = stack.peek();
            actOn(top);
            ShadowActivity.IntentForResult forResult = shadowOf(top).getNextStartedActivityForResult();
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                allow(top, next);
                continue;
            }
            if (next != null || top.isFinishing()) {
                print(top);
            }
            if (top.isFinishing()) {
                stack.pop();
                if (requests.containsKey(top)) {
                    shadowOf(stack.peek()).receiveResult(requests.get(top), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                }
            }
            if (next != null) {
                Activity child = open(next);
                if (forResult != null && forResult.requestCode >= 0) {
                    requests.put(child, forResult.intent);
                }
                stack.push(child);
            }
            // Answers from other threads (ads, engine) get real time to arrive.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The dashboard's storage figures come from a background read.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        print(stack.peek());
    }

    /** What a user does once a screen is ready: accept the terms, pick a language, page through, leave the offer. */
    private void actOn(Activity screen) {
        View letsGo = screen.findViewById(R.id.btn_lets_go);
        RecyclerView languages = screen.findViewById(R.id.language_recycler_view);
        if (letsGo != null && letsGo.isShown()) {
            print(screen);
            ((CheckBox) screen.findViewById(R.id.privacy_checkbox)).setChecked(true);
            letsGo.performClick();
        } else if (languages != null && languages.findViewHolderForAdapterPosition(0) != null) {
            print(screen);
            languages.findViewHolderForAdapterPosition(0).itemView.performClick();
            screen.findViewById(R.id.select_language).performClick();
        } else if (screen.findViewById(R.id.txt_next) != null && screen.findViewById(R.id.txt_get_started) != null) {
            print(screen);
            if (skipTutorial) {
                screen.findViewById(R.id.txt_skip).performClick();
                return;
            }
            screen.findViewById(R.id.txt_next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            screen.findViewById(R.id.txt_get_started).performClick();
        } else if (screen.getClass().getSimpleName().startsWith("BillingListActivity")) {
            print(screen);
            screen.onBackPressed();
        }
    }

    /** The system's permission dialog over a screen: the user allows what it asks. */
    static void allow(Activity screen, Intent request) {
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        System.out.println("== system permission dialog " + Arrays.toString(names) + ": allowed");
        shadowOf(screen.getApplication()).grantPermissions(names);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.add(type.getSimpleName());
        ShadowEnvironment.addExternalDir("emulated/0");
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void print(Activity screen) {
        if (!printed.add(screen)) {
            return;
        }
        List<String> texts = new ArrayList<>();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName() + " " + texts);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
