/*
 * Sorts each engine push into an immediate fetch or a deferred alarm, and re-registers new tokens.
 * A message with a positive delay is parked in preferences and handed to a wake-up broadcast; any
 * other message with an id is requested right away through AdLoader2 with a NotificationCallback.
 * A new token is stored first, then sent only if the device is online.
 */
package engine.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import ads.DataSendHelper;
import app.ads.AdLoader2;
import app.engine.ConfigStore;
import app.payload.DataResponse;
import app.startup.GcmCallback;
import app.startup.NotificationCallback;
import config.AdResponseParser;
import engine.app.receiver.FirebaseAlarmReceiver;
import prefs.AppPreferences;
import state.AppState;

/**
 * Push messages from the engine server. A message carries a notification id ("id") and may carry
 * a delay in seconds ("delay"): without one the notification (or a "master_update") is fetched at
 * once, with one FirebaseAlarmReceiver fetches it when the delay is over. A new token is
 * registered with the server.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public ConfigStore preferences;
    public AdResponseParser responseHandler;
    public AppPreferences gcmHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = new ConfigStore(this);
        responseHandler = new AdResponseParser();
        gcmHandler = new AppPreferences(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        String id = data.get("id");
        AppState.log("push message " + data);
        // Messages without an "id" are dropped; nothing is stored or scheduled for them.
        if (id == null) {
            return;
        }
        int delay = DataSendHelper.toInt(data.get("delay"));
        // Only a delay above zero defers the fetch; zero or less falls through to the immediate
        // request below.
        if (delay > 0) {
            // The alarm's intent carries no extras, so the id lives only in preferences. A later
            // delayed push overwrites it, and the same intent and request code 1 make its alarm
            // replace the pending one.
            gcmHandler.editor.putString("key_fcm_noti_id", id).commit();
            Intent intent = new Intent(this, FirebaseAlarmReceiver.class);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // A delay of 90 fires 90000 ms after now; the long multiply keeps large delays from
            // overflowing int.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay * 1000L,
                    PendingIntent.getBroadcast(this, 1, intent, flags));
            return;
        }
        AdLoader2 loader = new AdLoader2(this, new NotificationCallback(this), 3);
        loader.requester.notificationId = id;
        loader.requestNotification(new DataResponse());
    }

    @Override
    public void onNewToken(String token) {
        // Saved before the online check, so the token is kept even when it can't be sent now.
        gcmHandler.editor.putString("_real_gcm_id_3", token).commit();
        AdLoader2 loader = new AdLoader2(this, new GcmCallback(this), 2);
        loader.requester.gcmId = token;
        if (loader.isOnline()) {
            loader.requester.request(loader.GCM_URL, new DataResponse(), loader.placement);
        }
    }
}
