package app.dispatch;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Runtime-permission calls shared by the screens: the request itself, and whether the system would
 * still show its dialog with a rationale for a permission (false once the user chose "don't ask
 * again", or before the first request).
 */
public final class PermissionDispatcher {
    private PermissionDispatcher() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean hasPermission(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
