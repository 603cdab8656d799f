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

import com.ralrovo.phoneswitch.webview.FAQActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.transfer.callbacks.LifecycleCallback;

@RunWith(RobolectricTestRunner.class)
public class BasePermissionActivityTest {
    private static final String[] RUNTIME = {
            "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS",
            "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.NEARBY_WIFI_DEVICES"};
    private final Application app = RuntimeEnvironment.getApplication();
    private int sendGranted, receiveGranted;
    private final LifecycleCallback listener = new LifecycleCallback() {
        @Override
        public void onSendPermissionGranted() {
            sendGranted++;
        }

        @Override
        public void onReceivePermissionGranted() {
            receiveGranted++;
        }
    };
    private FAQActivity activity;

    @Before
    public void setUp() {
        ShadowEnvironment.addExternalDir("emulated/0");
        activity = Robolectric.buildActivity(FAQActivity.class).setup().get();
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
    }

    private void allFilesAccess(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), mode);
    }

    private void answer(int code, String[] permissions, int result) {
        int[] results = new int[permissions.length];
        java.util.Arrays.fill(results, result);
        activity.onRequestPermissionsResult(code, permissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void deniedPermissionShowsRationaleAndGrantReportsBack() {
        activity.requestAllPermissions(listener, false);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(RUNTIME, request.requestedPermissions);

        answer(request.requestCode, RUNTIME, PackageManager.PERMISSION_DENIED);
        assertEquals(activity.getString(R.string.dont_ask_permission_header), dialogMessage());
        assertEquals(0, sendGranted + receiveGranted);

        shadowOf(app).grantPermissions(RUNTIME);
        answer(request.requestCode, RUNTIME, PackageManager.PERMISSION_GRANTED);
        assertEquals(1, sendGranted);
    }

    @Test
    public void allFilesAccessComesFirstAndIsAskedAgainAfterARefusal() {
        allFilesAccess(AppOpsManager.MODE_ERRORED);
        activity.requestAllPermissions(listener, false);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", settings.intent.getAction());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(activity).receiveResult(settings.intent, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.manage_external_storage_permission), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(settings.intent.getAction(), shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void receiveSheetAsksForWhatIsMissingButNeverReportsSuccess() {
        activity.showPermissionSheet(102);
        TextView missing = activity.permissionSheet.findViewById(R.id.tv_permission_sub_text);
        assertTrue(missing.getText().toString().contains(activity.getString(R.string.location_desc).split(":")[0]));
        activity.permissionSheet.findViewById(R.id.allow_doc_permission).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(102, request.requestCode);
        assertArrayEquals(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, request.requestedPermissions);

        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        answer(102, request.requestedPermissions, PackageManager.PERMISSION_GRANTED);
        assertEquals(0, sendGranted + receiveGranted);
    }

    @Test
    public void notificationPermissionIsAskedOnlyWhileMissing() {
        activity.checkNotiPermission(301);
        assertArrayEquals(new String[]{"android.permission.POST_NOTIFICATIONS"},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        activity.checkNotiPermission(302);
        assertEquals(301, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
