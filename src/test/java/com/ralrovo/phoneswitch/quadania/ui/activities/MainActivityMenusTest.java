/*
 * Tests the dashboard's dialogs, MainActivity's chooser, drawer and help board, by clicking
 * through them and checking what they start or send. Setup starts a local FeedbackServer and
 * points the static ApiClient at it before the activity is built, and the server is closed after
 * each test. The helpers click a view inside a dialog, advance the main looper ten simulated
 * seconds after each click, and pick up new dialogs through ShadowDialog.getLatestDialog. The
 * feedback test also waits in real time for the server thread to record the posted body.
 */
package com.ralrovo.phoneswitch.quadania.ui.activities;

import org.robolectric.shadows.ShadowEnvironment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.EditText;

import com.evdadex.share.activity.ReceiverShareActivity;
import com.ralrovo.phoneswitch.ui.activities.NotificationActivity;
import com.ralrovo.phoneswitch.ui.activities.TransferHistoryActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import api.ApiClient;
import api.FeedbackServer;
import util.AppGlobals;

/** The dashboard's platform chooser, more-options drawer and ChatBoard help assistant. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityMenusTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private FeedbackServer server;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.addExternalDir("emulated/0");
        server = new FeedbackServer();
        // ApiClient's base URL and service are static, so both are set before the activity is
        // built and can make requests.
        ApiClient.baseUrl = server.url();
        ApiClient.service = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private void idle() {
        // The main looper is advanced by ten simulated seconds, which runs delayed tasks as well
        // as posted ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /**
     * Returns the same dialog so that clicks can be chained, as the feedback test does with three
     * nested calls.
     */
    private Dialog click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
        return dialog;
    }

    private Dialog openChatBoard() {
        activity.findViewById(R.id.floatChatBoard).performClick();
        idle();
        // Relies on the click having shown a dialog; otherwise the latest dialog is an older one
        // or null.
        return ShadowDialog.getLatestDialog();
    }

    private Dialog openPlatformChooser() {
        // The runtime permissions and both app-ops are granted first, so clicking the receive card
        // is expected to show the platform chooser instead of a permission request.
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS",
                "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR",
                "android.permission.READ_SMS", "android.permission.READ_CALL_LOG",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.NEARBY_WIFI_DEVICES");
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        activity.findViewById(R.id.cardview_receice_data_click).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void iPhoneChoiceOpensTheReceiverInIosMode() {
        click(openPlatformChooser(), R.id.btn_ios);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReceiverShareActivity.class.getName(), next.getComponent().getClassName());
        // The iOS choice is also recorded in the static AppGlobals.platform.
        assertEquals("IOS_RECEIVER", AppGlobals.platform);
    }

    @Test
    public void drawerRowOpensItsScreen() {
        activity.findViewById(R.id.imgMoreOption).performClick();
        Dialog drawer = click(ShadowDialog.getLatestDialog(), R.id.rlPauseList);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), next.getComponent().getClassName());
        // The default of true means the assertion passes only when the extra is present and
        // explicitly false.
        assertFalse(next.getBooleanExtra("from_pending_import", true));
        // The drawer must close itself once a row has opened its screen.
        assertTrue(!drawer.isShowing());
    }

    @Test
    public void platformChooserCopiesOpensAndSharesTheStoreLink() {
        Dialog chooser = openPlatformChooser();
        String link = "https://apps.apple.com/app/sample-app/id0000000000";
        // Copy puts the store link on the clipboard, the link text opens it as a view intent's
        // data, and the share button starts a chooser whose EXTRA_INTENT text ends with the link.
        click(chooser, R.id.img_copy);
        assertEquals(link, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        click(chooser, R.id.txt_app_link);
        assertEquals(link, shadowOf(activity).getNextStartedActivity().getDataString());
        click(chooser, R.id.cancel_link_btn);
        // getParcelableExtra with a class argument unwraps the intent that the chooser carries in
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
    }

    @Test
    public void guidedSendReachesTheSendScreen() {
        // The chosen platform travels to the send screen in the "ChatBoard-staringtype-plateform"
        // extra.
        Dialog board = click(openChatBoard(), R.id.txtSendDataAnotherDevice);
        click(board, R.id.txtAndroid);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransferHistoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("DASHBOARD_SEND_FILES_TYPE", next.getStringExtra("DASHBOARD_FILE_TYPE"));
        assertEquals("ChatBoard-staringtype-plateform_android", next.getStringExtra("ChatBoard-staringtype-plateform"));
    }

    @Test
    public void feedbackPostReachesTheServerAndEmptyTextIsRefused() throws Exception {
        Dialog board = click(click(click(openChatBoard(), R.id.txtQuerySuggesstion), R.id.rlIssue), R.id.txtSendind);
        // Submitting with the text empty shows a toast; the count of one below also shows that the
        // empty submit posted nothing.
        click(board, R.id.txtSubmit);
        assertEquals("Please write something", ShadowToast.getTextOfLatestToast());

        ((EditText) board.findViewById(R.id.editAddQueryDetails)).setText("Transfer stops at 50%");
        click(board, R.id.txtSubmit);
        // The server records requests on its own thread, so the test sleeps in real time, at most
        // 300 × 10 ms, because idling the looper does not advance that thread.
        for (int i = 0; i < 300 && server.received.isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals(1, server.received.size());
        // Each recorded request is a JSON object, and the issue row chosen above sets query_type
        // to "Issue".
        assertEquals("Transfer stops at 50%", server.received.get(0).get("feedback").getAsString());
        assertEquals("Issue", server.received.get(0).get("query_type").getAsString());
        // Closing the board depends on work that reaches the main looper after the response, so
        // the loop alternates looper idling with real sleeps.
        for (int i = 0; i < 300 && board.isShowing(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(!board.isShowing());
    }
}
