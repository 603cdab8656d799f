/*
 * Drives the dashboard activity under Robolectric against a local EngineServer to check the update
 * prompt and the drawer's rate, share and about rows. setUp registers an external storage
 * directory and the Picasso provider before any activity is built, and creates a fresh server for
 * each test. tearDown stops that server and clears the two AppConfig statics, which would
 * otherwise carry into later tests in the same JVM. lastStarted drains the queue of started
 * intents and drawerRow opens a row of the more-options dialog, so each check reads only the
 * intents its own clicks produced.
 */
package app.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;

import com.squareup.picasso.PicassoProvider;
import com.ralrovo.phoneswitch.quadania.ui.activities.MainActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import config.AppConfig;
import engine.app.ui.AboutUsActivity;
import engine.server.EngineServer;

/** The dashboard's update prompt and the drawer's rate-us, share-app and about-us rows. */
@RunWith(RobolectricTestRunner.class)
public class CacheHelperTest {
    /**
     * Created anew in setUp and stopped in tearDown, so every test sees its own server.
     */
    private EngineServer server;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.addExternalDir("emulated/0");
        // The system creates the providers of the manifest; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
        server = new EngineServer(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // Stopped before the statics are cleared so no late reply can refill them.
        server.stop();
        AppConfig.updateType = "";
        AppConfig.storeUrl = "";
    }

    /**
     * Pops every queued started intent and returns the last, or null if none was queued; emptying
     * the queue also discards earlier intents, which the drawer test relies on.
     */
    private static Intent lastStarted(MainActivity dashboard) {
        Intent last = null;
        for (Intent next; (next = shadowOf(dashboard).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }

    /**
     * Opens the more-options dialog, clicks the given row in it and returns whichever dialog is
     * newest afterwards, such as the rating dialog for the rate row; the looper is idled after
     * each click so posted work runs first.
     */
    private static Dialog drawerRow(MainActivity dashboard, int row) {
        dashboard.findViewById(R.id.imgMoreOption).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** A newer version on the server: the dashboard asks for the update, which opens the store. */
    @Test
    public void newerServerVersionPromptsUpdateOnDashboard() throws Exception {
        // A version number meant to be higher than the installed app's, so the update path is
        // taken.
        server.latestAppVersion = "999";
        // A one-element array because a lambda can only capture effectively final locals, yet must
        // count the callbacks.
        int[] told = {0};
        new EngineHandler(RuntimeEnvironment.getApplication()).registerListener(true, () -> told[0]++);
        // The dashboard is built only after the sync has reported, so the prompt sees the fetched
        // config.
        EngineHandlerTest.waitFor(() -> told[0] > 0);
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Version 999 is available.", shadowOf(prompt).getMessage().toString());
        // The prompt cannot be dismissed with back; the user must answer it.
        assertFalse(shadowOf(prompt).isCancelable());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=v5newphoneswitch", lastStarted(dashboard).getDataString());
    }

    /** The drawer's rate-us, share-app and about-us rows. */
    @Test
    public void drawerRatesSharesAndOpensAbout() {
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Discards intents started while the dashboard launched so later reads see only the
        // drawer's.
        lastStarted(dashboard);
        Dialog rate = drawerRow(dashboard, R.id.rlRate);
        ((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(2);
        rate.findViewById(R.id.btn_rate_submit).performClick();
        // Submitting the rating closes its dialog.
        assertFalse(rate.isShowing());
        // A low rating asks for feedback by mail instead of sending the user to the store.
        Intent feedback = lastStarted(dashboard).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());

        drawerRow(dashboard, R.id.rlShare);
        Intent share = lastStarted(dashboard).getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is shareAppText, a space, then the store details link built from this
        // app's package name.
        assertEquals(AppConfig.shareAppText + " https://play.google.com/store/apps/details?id=" + dashboard.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));

        drawerRow(dashboard, R.id.rlAbout);
        assertEquals(AboutUsActivity.class.getName(), lastStarted(dashboard).getComponent().getClassName());
    }
}
