/*
 * Robolectric test of the transfer-complete screen opened as the receiver with a 2 MB total,
 * checking its notification-permission request and its exit button. Each call to open builds a new
 * activity, so the second open in the test sees the permission already granted.
 */
package com.ralrovo.phoneswitch.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TransferCompleteActivityTest {

    private TransferCompleteActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferCompleteActivity.class)
                .putExtra("IS_SENDER", false).putExtra("TOTAL_FILE_SIZE", "2 MB");
        TransferCompleteActivity activity = Robolectric.buildActivity(TransferCompleteActivity.class, intent).setup().get();
        // Runs three seconds of queued main-looper work, so anything the screen posts with a delay
        // is done before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    @Test
    public void asksForNotificationsWhileMissingAndExitCloses() {
        TransferCompleteActivity activity = open();
        // While POST_NOTIFICATIONS is not granted, the screen asks for exactly that one
        // permission, under the request code from Constants.
        assertArrayEquals(new String[]{"android.permission.POST_NOTIFICATIONS"},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(Constants.NOTIFICATION_PERMISSION_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.findViewById(R.id.txt_exit_app).performClick();
        assertTrue(activity.isFinishing());

        // The grant is made on the application, so it also holds for the activity built next; that
        // activity must then make no request at all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        assertNull(shadowOf(open()).getLastRequestedPermission());
    }
}
