/*
 * Handles the result of starting a local hotspot for the receiving activity. On success it stores
 * the reservation and hands back to the activity. On failure it shows the failure state, closes
 * any reservation on the UI thread, asks ConnectivityManager to stop tethering and offers a retry
 * dialog. The activity's isConnected flag is set while that dialog is up and cleared by either
 * button, so repeated failures show a single dialog.
 */
package app.share;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.evdadex.share.activity.ReceiverShareActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.dialog.DialogCallback;
import app.filebrowser.CategoryLoader;

public final class HotspotFailureCallback extends CategoryLoader.HotspotCallback {
    public final ReceiverShareActivity activity;

    public HotspotFailureCallback(ReceiverShareActivity activity) {
        super();
        this.activity = activity;
    }

    // Force-stop the hotspot when AP fails to start
    @Override
    public void onApFailed() {
        activity.showHotspotFailure();
        // Closing and clearing the reservation happens later, on the UI thread, through
        // HotspotStopTask.
        activity.runOnUiThread(new HotspotStopTask(activity));
        ConnectivityManager connectivityManager = activity.hotspotManager.context.getApplicationContext().getSystemService(ConnectivityManager.class);
        // stopTethering is a hidden API, so it is called through reflection
        try {
            Method stopTetheringMethod = connectivityManager.getClass().getDeclaredMethod("stopTethering", int.class);
            if (stopTetheringMethod == null) {
                Log.e("WifiApManager", "stopTetheringMethod is null");
            } else {
                // Any failure from the reflective lookup or call is only printed, and the method
                // still goes on to the dialog below.
                stopTetheringMethod.invoke(connectivityManager, 0);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        Log.d("ReceiverShareActivity", "Hello onFailed");
        // Show the error dialog only once
        if (this.activity.isConnected)
            return;

        this.activity.isConnected = true;
        this.activity.showErrorDialogById(R.string.create_hotspot_error, R.string.retry, new DialogCallback() {
            @Override
            public void onConfirm() {
                // The flag is cleared before createHotspot, so a failure from this retry can show
                // the dialog again.
                activity.isConnected = false;
                activity.createHotspot();
            }

            @Override
            public void onCancel() {
                activity.isConnected = false;
                activity.onBackPressed();
            }
        });
    }

    @Override
    public void onFailed(int reason) {
        super.onFailed(reason);
        // Every reason code takes the same path after the superclass call.
        onApFailed();
    }

    // Hotspot started successfully
    @Override
    public void onStarted(WifiManager.LocalOnlyHotspotReservation reservation) {
        super.onStarted(reservation);
        // Save the reservation so it can be closed later
        activity.hotspotReservation = reservation;
        // The reservation is stored first, so it is already set when the activity's start handler
        // runs.
        ReceiverShareActivity.onHotspotStarted(activity);
    }

    @Override
    public void onStopped() {
        super.onStopped();
        Log.d("ReceiverShareActivity", "Hello onStopped");
    }
}
