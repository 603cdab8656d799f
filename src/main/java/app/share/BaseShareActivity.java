/*
 * Base activity for the share screens, holding shared dialog helpers and a
 * permission-then-location flow. requestStoragePermissions picks a permission set by SDK level; on
 * 30 and up it first sends the user to the all-files access screen under request 1002. Once the
 * set is granted it calls requestLocationSettings, which reports through locationCallback either
 * at once or after a resolution screen under request 1001, answered in onActivityResult. Refusals
 * under request 201 lead to a dialog whose enable button is an ActionClickListener. The static
 * wasStopped is shared by every subclass: onStop sets it, while create, finish, back and restart
 * clear it.
 */
package app.share;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import app.dispatch.PermissionDispatcher;
import app.permission.MultiActionDialogClickListener;
import app.dialog.DialogCallback;
import app.callback.LocationCallback;
import ads.AdFlags;

public abstract class BaseShareActivity extends AppCompatActivity {
    public static boolean wasStopped;
    /**
     * Holds the single tracked progress dialog; showProgressDialog replaces it and dismissProgress
     * closes it.
     */
    public Dialog dialog;
    /**
     * May be null; every use in this class checks it first, so with no callback the location
     * results are dropped.
     */
    public LocationCallback locationCallback;
    /**
     * Checked on SDK 30 to 32, once all-files access is held.
     */
    public final String[] locationPermissionsV2 = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.CHANGE_WIFI_STATE", "android.permission.ACCESS_WIFI_STATE", "android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET"};
    /**
     * Checked on SDK 33 and up; it is the V2 set plus NEARBY_WIFI_DEVICES.
     */
    public final String[] multiLocation = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.NEARBY_WIFI_DEVICES", "android.permission.CHANGE_WIFI_STATE", "android.permission.ACCESS_WIFI_STATE", "android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET"};
    /**
     * Checked below SDK 30, where storage is still asked for as runtime permissions, together with
     * the location and network set.
     */
    public final String[] multipleStorgaePermissionsV20 = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.CHANGE_WIFI_STATE", "android.permission.ACCESS_WIFI_STATE", "android.permission.ACCESS_NETWORK_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.INTERNET"};

    /**
     * Set by ActionClickListener after it opens app settings; onRestart consumes it once and
     * retries requestStoragePermissions.
     */
    public boolean pendingPermissionRequest = false;

    /**
     * Shows a cancelable alert with one button. The button runs callback.onConfirm and a cancel
     * runs callback.onCancel, each skipped when the callback is null. If show throws, the message
     * falls back to a toast and the created but unshown dialog is still returned.
     */
    public final AlertDialog showErrorDialog(String message, String button, final DialogCallback callback) {
        AlertDialog alertDialog = null;
        Log.d("ReceiverShareActivity", "Test onFileTransferCanceled1111...." + message + "  " + button);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setIcon(17301543);
        builder.setMessage(new StringBuilder().append("").append(message).toString());
        builder.setCancelable(true);
        builder.setPositiveButton(button, new ConfirmDialogListener(callback));
        builder.setOnCancelListener(new DialogCancelListener(callback));
        alertDialog = builder.create();
        try {
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            return alertDialog;
        } catch (Exception e) {
            e.printStackTrace();
            showToast(message);
            return alertDialog;
        }
    }

    /**
     * Yes is wired to onConfirm, and both No and a cancel to onCancel. Nothing is shown while the
     * activity is finishing, and a failing show is only logged, so in those cases the callback
     * never fires.
     */
    public final void showConfirmDialog(int messageRes, int yesButtonRes, int noButtonRes, final DialogCallback callback) {
        AlertDialog dialog = null;
        String message = getResources().getString(messageRes);
        String yesButton = getResources().getString(yesButtonRes);
        String noButton = getResources().getString(noButtonRes);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setIcon(17301543);
        builder.setMessage(new StringBuilder().append("").append(message).toString());
        builder.setCancelable(true);
        builder.setPositiveButton(yesButton, new ConfirmActionListener(callback));
        builder.setNegativeButton(noButton, new CancelCallbackClickListener(callback));
        builder.setOnCancelListener(new CancelCallbackListener(callback));
        dialog = builder.create();
        try {
            dialog.setCanceledOnTouchOutside(false);
            if (!isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the location settings client whether the device settings satisfy a request with a 10000
     * ms interval and a 5000 ms fastest interval. Success calls
     * locationCallback.onLocationEnabled. A resolvable failure opens the system resolution screen
     * under request 1001, whose answer arrives in onActivityResult. Other failures, and a failing
     * resolution intent, end the flow with no callback.
     */
    public final void requestLocationSettings() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(100);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(false);
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
        task.addOnSuccessListener(this, new OnSuccessListener() {
            @Override
            public void onSuccess(Object o) {
                LocationSettingsResponse response = (LocationSettingsResponse) o;
                LocationCallback locationCallback = BaseShareActivity.this.locationCallback;
                if (locationCallback != null) {
                    locationCallback.onLocationEnabled();
                }
            }
        });
        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ResolvableApiException) {
                    try {
                        ((ResolvableApiException) e).startResolutionForResult(BaseShareActivity.this, 1001);
                    } catch (IntentSender.SendIntentException sendEx) {
                    }
                }
            }
        });
    }

    /**
     * Resource-id form of showErrorDialog; the dialog it returns is discarded.
     */
    public final void showErrorDialogById(int messageRes, int buttonRes, DialogCallback callback) {
        showErrorDialog(getResources().getString(messageRes), getResources().getString(buttonRes), callback);
    }

    /**
     * Any earlier dialog is dismissed first, so only one stays tracked. setCancelable(false) keeps
     * back and outside touches from cancelling it. With a listener, releasing the back key calls
     * listener.onCancel, and the key listener consumes every key. With a null listener no key
     * listener is set.
     */
    public final void showProgressDialog(final DialogInterface.OnCancelListener listener) {
        try {
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
        }
        try {
            this.dialog = new Dialog(this, R.style.TransDialog);
            this.dialog.setContentView(R.layout.view_progress_dialog);
            this.dialog.setCancelable(false);
            if (listener != null) {
                this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            listener.onCancel(BaseShareActivity.this.dialog);
                        }
                        return true;
                    }
                });
            }
            this.dialog.show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Null or empty messages are skipped.
     */
    public final void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing when there is no dialog or it is not showing; errors from dismiss are
     * swallowed.
     */
    public final void dismissProgress() {
        try {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final boolean isDestroyed() {
        return super.isDestroyed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wasStopped = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void finish() {
        super.finish();
        wasStopped = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        wasStopped = false;
    }

    /**
     * The flag is static, so stopping any subclass instance sets it for all of them.
     */
    @Override
    public void onStop() {
        super.onStop();
        wasStopped = true;
    }

    public void exit() {
        finish();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (wasStopped) {
            getSharedPreferences("prefs_local_share", MODE_PRIVATE).getBoolean("PREF_SHOW_PASSWORD", false);
        }
        wasStopped = false;

        // The flag is cleared before the retry, so a later return does not repeat the request.
        if (pendingPermissionRequest) {
            pendingPermissionRequest = false;
            requestStoragePermissions();
        }
    }

    /**
     * Chooses one of three branches by SDK level: 33 and up checks multiLocation, below 30 checks
     * multipleStorgaePermissionsV20, and 30 to 32 checks locationPermissionsV2. On 30 and up the
     * permission check runs only once all-files access is held; otherwise the all-files access
     * screen is opened. For example, on SDK 31 without that access the screen opens, and
     * onActivityResult calls this method again under 1002 if access was then granted.
     */
    public final void requestStoragePermissions() {
        boolean allGranted = true;
        int i = Build.VERSION.SDK_INT;
        if (i >= 33) {
            if (Environment.isExternalStorageManager()) {
                for (String permission : multiLocation) {
                    // The scan stops at the first permission not granted, and one missing
                    // permission asks for the whole set again under 201.
                    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
                if (allGranted) {
                    requestLocationSettings();
                } else {
                    PermissionDispatcher.requestPermissions(this, multiLocation, 201);
                }
            } else {
                try {
                    AdFlags.enabled = false;
                    Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                    startActivityForResult(intent, 1002);
                } catch (Exception e) {
                    // If the per-package screen cannot be started, the general all-files access
                    // screen is tried without a package; an exception from this fallback is not
                    // caught.
                    Intent intent2 = new Intent();
                    intent2.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
                    startActivityForResult(intent2, 1002);
                }
            }
        } else if (i < 30) {
            for (String permission : multipleStorgaePermissionsV20) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                requestLocationSettings();
            } else {
                PermissionDispatcher.requestPermissions(this, multipleStorgaePermissionsV20, 201);
            }
        } else if (Environment.isExternalStorageManager()) {
            for (String permission : locationPermissionsV2) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                requestLocationSettings();
            } else {
                PermissionDispatcher.requestPermissions(this, locationPermissionsV2, 201);
            }
        } else {
            try {
                AdFlags.enabled = false;
                Intent intent3 = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                intent3.addCategory("android.intent.category.DEFAULT");
                intent3.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                startActivityForResult(intent3, 1002);
            } catch (Exception e) {
                Intent intent4 = new Intent();
                intent4.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
                startActivityForResult(intent4, 1002);
            }
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied result counts as refused. An empty result from an interrupted request is
        // ignored.
        if (201 == requestCode && grantResults.length > 0) {
            boolean allGranted = true;
            // The loop runs over permissions.length while reading grantResults, so both arrays
            // must be the same length.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                requestLocationSettings();
            } else {
                // On refusal, Enable goes to ActionClickListener type 0 with the same permission
                // array, and Not now goes to MultiActionDialogClickListener with 1.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.MyDialogTheme);
                builder.setMessage("Phone Switch requires Permissions to share files.").setPositiveButton(getResources().getString(R.string.enable), new ActionClickListener(this, permissions, 0)).setNegativeButton(getResources().getString(R.string.not_now), new MultiActionDialogClickListener(this, 1));
                builder.create().show();
            }

        }


        // Request 101 only shows toasts for each location result. A denied coarse location stops
        // the scan, so later entries are not reported. A granted background location also counts
        // as location allowed. For example, coarse granted and background denied ends with the
        // foreground updates toast.
        if (requestCode == 101) {
            boolean locationAllowed = false;
            boolean backgroundAllowed = false;

            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equalsIgnoreCase("android.permission.ACCESS_COARSE_LOCATION")) {
                    // A negative grant result is a denial, since PERMISSION_DENIED is -1 and
                    // PERMISSION_GRANTED is 0.
                    if (grantResults[i] < 0) {
                        Toast.makeText(getApplicationContext(), "Location Permission denied", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Toast.makeText(getApplicationContext(), "Foreground location permission allowed", Toast.LENGTH_SHORT).show();
                    locationAllowed = true;
                } else if (permissions[i].equalsIgnoreCase("android.permission.ACCESS_BACKGROUND_LOCATION")) {
                    if (grantResults[i] < 0) {
                        Toast.makeText(getApplicationContext(), "Background location location permission denied", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Background location location permission allowed", Toast.LENGTH_SHORT).show();
                        locationAllowed = true;
                        backgroundAllowed = true;
                    }
                }
            }

            if (locationAllowed) {
                if (backgroundAllowed) {
                    Toast.makeText(getApplicationContext(), "Start Foreground and Background Location Updates", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Start foreground location updates", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK enables and RESULT_CANCELED cancels. Other codes, or a null callback,
        // do nothing.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                if (locationCallback != null) {
                    locationCallback.onLocationEnabled();
                }
            } else if (resultCode == RESULT_CANCELED && locationCallback != null) {
                locationCallback.onLocationCanceled();
            }
        } else if (requestCode == 1002 && Environment.isExternalStorageManager()) {
            requestStoragePermissions();
        }
    }
}
