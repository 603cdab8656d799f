/*
 * Acts as a transparent, no-UI hop between a notification tap and the app's screens. onCreate
 * cancels the tapped notification, reads the splash and dashboard class names saved in shared
 * preferences, and picks a route from the intent extras. navigateToTarget opens the dashboard and
 * hands off to launchSplash when no dashboard name is stored. Every path ends in finish, so the
 * activity closes right away.
 */
package engine.app.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import app.engine.AdManager;

/**
 * MapperActivity is a "NO Ui" Activity class.
 * It works as a mapper to move from Notification to
 * any Activity in the Application
 */
public class MapperActivity extends Activity {
    /**
     * Activity class names loaded in onCreate; the navigation methods read them, so they must be
     * filled before either method runs.
     */
    public String splashName;
    public String dashboardName;

    @Override
    public final void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final SharedPreferences prefs = getSharedPreferences("Voice_Lock_Application", Context.MODE_PRIVATE);
        prefs.edit();

        splashName = prefs.getString("SplashName", "");
        dashboardName = prefs.getString("DashboardName", "");
        Intent mIntent = getIntent();
        String click_type = mIntent.getStringExtra("click_type");
        String click_value = mIntent.getStringExtra("click_value");
        String from_inhouse_prefrence = mIntent.getStringExtra("from_inhouse");
        boolean from_cdo_page = mIntent.getBooleanExtra("from_cdo_page", false);

        // Id of the notification to dismiss; 0 is used when the extra is missing.
        int keyNotId = mIntent.getIntExtra("keynotiId", 0);
        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != nMgr)
            nMgr.cancel(keyNotId);
        System.out.println("0643 key value " + click_value + "  " + keyNotId + " " + from_inhouse_prefrence + " " + from_cdo_page);
        // Both click extras are required; without either, nothing is launched and the activity
        // just closes.
        if (null != click_type && null != click_value) {

            // App-launch clicks and in-house clicks go to the dashboard with from_cdo_page forced
            // false. A click flagged from_cdo_page keeps it true, and all others start at the
            // splash screen. For example, from_inhouse "TRUE" also matches, because the check
            // ignores case.
            if (click_value.equals("gcm_applaunch")) {
                from_cdo_page=false;
                navigateToTarget(click_type, click_value, from_cdo_page);
            } else if ((null!=from_inhouse_prefrence)&&(from_inhouse_prefrence.equalsIgnoreCase("true"))){
                from_cdo_page=false;
                navigateToTarget(click_type, click_value, from_cdo_page);
            } else if (from_cdo_page) {
                navigateToTarget(click_type, click_value, from_cdo_page);
            } else {
                launchSplash(click_type, click_value);
            }
        } else {
            finish();
        }
    }
    /**
     * Method to open the Dashboard Activity, or the Splash Activity when no dashboard is set
     */
    public final void navigateToTarget(String click_type, String click_value, boolean from_cdo_page) {
        // A null or empty dashboard name means no dashboard is configured, so the click is passed
        // on to launchSplash and from_cdo_page is dropped.
        if ((dashboardName != null) && !dashboardName.isEmpty()) {
            AdManager.getInstance().prepareAds(this);
            Intent i = new Intent();
            i.setClassName(this, dashboardName);
            // NEW_TASK with CLEAR_TASK starts the target as the root of a fresh task, removing
            // whatever that task already held.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtra("click_type", click_type);
            i.putExtra("click_value", click_value);
            i.putExtra("from_cdo_page", from_cdo_page);
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            finish();

        } else {
            launchSplash(click_type, click_value);
        }
    }

    /**
     * Method to open Splash Activity
     */
    public final void launchSplash(String click_type, String click_value) {
        // Only a null name skips the launch; the splash intent carries no from_cdo_page extra.
        if (null != splashName) {
            Intent i = new Intent();
            i.setClassName(this, splashName);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtra("click_type", click_type);
            i.putExtra("click_value", click_value);
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
