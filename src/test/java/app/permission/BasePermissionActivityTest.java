/*
 * Drives the permission flows as the dashboard reaches them. The switch-phone card hands off to
 * TransferHistoryActivity, whose send card opens a permission sheet, while the receive card opens
 * a sheet on MainActivity itself. setUp allows all-files access and write-settings through the
 * AppOps shadow, so only runtime permissions are missing unless a test revokes one. Results are
 * fed back by calling onRequestPermissionsResult directly, and the outcome is read from started
 * intents and the newest dialog.
 */
package app.permission;

import org.robolectric.shadows.ShadowEnvironment;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ralrovo.phoneswitch.quadania.ui.activities.MainActivity;
import com.ralrovo.phoneswitch.ui.activities.TransferHistoryActivity;
import com.ralrovo.phoneswitch.ui.activities.send.SendActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The permission flows as the dashboard reaches them: the switch-phone send card and the receive card. */
@RunWith(RobolectricTestRunner.class)
public class BasePermissionActivityTest {
    /**
     * The runtime permissions the send flow is expected to request, in order; assertArrayEquals
     * compares the order as well.
     */
    private static final String[] RUNTIME = {
            "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS",
            "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR",
            "android.permission.READ_SMS", "android.permission.READ_CALL_LOG",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.NEARBY_WIFI_DEVICES"};
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() {
        ShadowEnvironment.addExternalDir("emulated/0");
        // Both special permissions are allowed by default so the runtime request is reached.
        mode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, AppOpsManager.MODE_ALLOWED);
        mode(AppOpsManager.OPSTR_WRITE_SETTINGS, AppOpsManager.MODE_ALLOWED);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets work posted during launch finish before a test starts clicking.
        idle();
    }

    private void mode(String op, int mode) {
        // Sets the mode for this app's own uid and package, which is the pair the app checks.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(op, Process.myUid(), app.getPackageName(), mode);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The switch-phone card's send button, then the allow button of the sheet listing what is missing. */
    private TransferHistoryActivity sendFromSwitchPhone() {
        main.findViewById(R.id.cv_share_info).performClick();
        // Robolectric does not launch the started activity itself, so it is built here from the
        // intent the card started.
        TransferHistoryActivity host = Robolectric.buildActivity(TransferHistoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        host.findViewById(R.id.cv_send_data).performClick();
        host.permissionSheet.findViewById(R.id.allow_doc_permission).performClick();
        return host;
    }

    /**
     * Reports the same result for every permission, then idles so any dialog or start posted by
     * the handler has run.
     */
    private static void answer(BasePermissionActivity activity, int code, String[] permissions, int result) {
        int[] results = new int[permissions.length];
        java.util.Arrays.fill(results, result);
        activity.onRequestPermissionsResult(code, permissions, results);
        idle();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Requiring the dialog to be showing keeps a stale, dismissed dialog from passing the
        // check.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void deniedPermissionShowsRationaleAndGrantReportsBack() {
        TransferHistoryActivity host = sendFromSwitchPhone();
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        assertArrayEquals(RUNTIME, request.requestedPermissions);
        // Cleared so the null check below sees only intents started by the denial.
        shadowOf(host).clearNextStartedActivities();

        // A denial shows the rationale dialog and must not start the send screen.
        answer(host, request.requestCode, RUNTIME, PackageManager.PERMISSION_DENIED);
        assertEquals(host.getString(R.string.dont_ask_permission_header), dialogMessage());
        assertNull(shadowOf(host).getNextStartedActivity());

        // The shadow grants the permissions first so that a permission check agrees with the
        // reported result.
        shadowOf(app).grantPermissions(RUNTIME);
        answer(host, request.requestCode, RUNTIME, PackageManager.PERMISSION_GRANTED);
        assertEquals(SendActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void allFilesAccessComesFirstAndIsAskedAgainAfterARefusal() {
        // MODE_ERRORED takes all-files access away, so that step must come before the runtime
        // request.
        mode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, AppOpsManager.MODE_ERRORED);
        TransferHistoryActivity host = sendFromSwitchPhone();
        ShadowActivity.IntentForResult settings = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", settings.intent.getAction());
        // No runtime permission is requested while all-files access is missing.
        assertNull(shadowOf(host).getLastRequestedPermission());

        // Result code 0 is RESULT_CANCELED, as when the user leaves settings without allowing
        // access.
        shadowOf(host).receiveResult(settings.intent, 0, null);
        idle();
        assertEquals(host.getString(R.string.manage_external_storage_permission), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(settings.intent.getAction(), shadowOf(host).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void receiveSheetAsksForWhatIsMissingButNeverReportsSuccess() {
        main.findViewById(R.id.cardview_receice_data_click).performClick();
        TextView missing = main.permissionSheet.findViewById(R.id.tv_permission_sub_text);
        // The sheet lists only the location description followed by a newline, so location is the
        // one thing missing.
        assertEquals(main.getString(R.string.location_desc) + "\n", missing.getText().toString());
        main.permissionSheet.findViewById(R.id.allow_doc_permission).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(102, request.requestCode);
        assertArrayEquals(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, request.requestedPermissions);
        shadowOf(main).clearNextStartedActivities();

        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        answer(main, 102, request.requestedPermissions, PackageManager.PERMISSION_GRANTED);
        // Even after the grant nothing is started and the dialog is closed, so the receive flow
        // never reports success.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
