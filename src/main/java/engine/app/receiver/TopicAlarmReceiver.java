/*
 * Follows the same flow as the FCM alarm receiver but is keyed to the onboarding id. On broadcast
 * it loads that stored id, sets it on an AdLoader2 requester built with a FirebaseAlarmCallback
 * for this receiver, and requests the notification.
 */
package engine.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.ads.AdLoader2;

import callback.FirebaseAlarmCallback;

import app.payload.DataResponse;

public class TopicAlarmReceiver extends BroadcastReceiver {
    public static final int defaultId = 0;

    @Override
    public final void onReceive(Context context, Intent intent) {
        System.out.println("response FCM topic TopicAlarmReceiver.onReceive ");
        SharedPreferences prefs = context.getSharedPreferences("Voice_Lock_Application", Context.MODE_PRIVATE);
        prefs.edit();
        // An empty string is used when no onboarding id is stored.
        String str = prefs.getString("key_onboard_noti_id", "");
        DataResponse response = new DataResponse();
        AdLoader2 fireBaseLoader = new AdLoader2(context, new FirebaseAlarmCallback(this, context), 3);
        fireBaseLoader.requester.notificationId = str;
        fireBaseLoader.requestNotification(response);
    }
}
