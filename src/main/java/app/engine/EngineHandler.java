package app.engine;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.android.installreferrer.api.InstallReferrerClient;

import java.util.ArrayList;

import app.ads.AdCallback;
import app.ads.AdLoader2;
import app.payload.DataResponse;
import callbacks.DataHubListener;
import config.AdResponseParser;
import config.AppConstants;
import device.DeviceInfo2;
import engine.app.receiver.TopicAlarmReceiver;
import prefs.AppPreferences;
import state.AppState;

/**
 * The app's link to the engine server. Once started (registerListener with true) it checks the
 * config version (then the master config and cross-promotion list, see VersionResponseListener)
 * and captures and reports the install referrer. It also registers the push topics with the
 * server and schedules the onboarding notification.
 */
public final class EngineHandler {
    public final Context context;
    /** The "Voice_Lock_Application" preferences; prefs is the same object. */
    public final AppPreferences preferences;
    public final AppPreferences prefs;
    public final AdResponseParser responseParser;
    public final ConfigStore configStore;
    public final AppConstants cacheStore;
    public InstallReferrerClient referrerClient;
    public final String appVersion;
    public ArrayList<String> topics = new ArrayList<>();
    public ArrayList<String> subscribedTopics = new ArrayList<>();
    /** Topics sent to the server and not yet confirmed. */
    public ArrayList<String> pendingTopics = new ArrayList<>();
    public String versionTopic;

    public EngineHandler(Context context) {
        this.context = context;
        preferences = prefs = new AppPreferences(context);
        responseParser = new AdResponseParser();
        responseParser.cipher = new EngineCipher(context);
        configStore = new ConfigStore(context);
        cacheStore = new AppConstants(context);
        appVersion = DeviceInfo2.getAppVersion(context);
    }

    /**
     * The listener is told when the next master config is in AppConfig. With start true the engine
     * starts: the version check (offline: the stored or bundled config at once) and, until the
     * server has recorded it, the install referrer.
     */
    public void registerListener(boolean start, DataHubListener listener) {
        responseParser.listeners.add(listener);
        if (!start) {
            return;
        }
        VersionResponseListener versionListener = new VersionResponseListener(this);
        AdLoader2 loader = new AdLoader2(context, versionListener, 0);
        if (loader.canRequest()) {
            loader.requester.request(loader.APP_STATUS_URL, new DataResponse(), loader.placement);
        } else {
            versionListener.onFailure("offline", loader.placement);
        }
        if (!preferences.getReferralStatus()) {
            try {
                referrerClient = InstallReferrerClient.newBuilder(context).build();
                referrerClient.startConnection(new InstallReferrerListener(this));
            } catch (Exception e) {
                AppState.log("EngineHandler install referrer not started " + e);
            }
        }
    }

    /** Reports the stored install referrer once; ReferralResponseListener records the result. */
    public static void handleReferrer(EngineHandler engine) {
        if (engine.preferences.getReferralStatus()) {
            return;
        }
        AdLoader2 loader = new AdLoader2(engine.context, new ReferralResponseListener(engine), 0);
        if (loader.canRequest()) {
            loader.requester.request(loader.REFERRAL_URL, new DataResponse(), loader.placement);
        }
    }

    /** Registers the given topics with the server, unless they are all awaiting its reply. */
    public void updateTopics(ArrayList<String> list) {
        if (list == null || list.isEmpty() || pendingTopics.containsAll(list)) {
            return;
        }
        AdLoader2 loader = new AdLoader2(context, new EngineResponseHandler(this), 0);
        if (loader.canRequest()) {
            pendingTopics.addAll(list);
            loader.requester.request(loader.GCMV4_URL, new ArrayList<>(list), loader.placement);
        }
    }

    /** Subscribes to every topic again; once all succeeded they are registered with the server. */
    public void subscribeAll(ArrayList<String> list) {
        topics = list;
        subscribedTopics = new ArrayList<>();
        for (String topic : list) {
            com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic(topic)
                    .addOnCompleteListener(new TopicSubscriptionTracker(this, topic));
        }
    }

    /** Fetches and shows the onboarding notification (key_onboard_noti_id) after the delay. */
    public void notifyOnboarding(Context context, int delaySeconds) {
        Intent intent = new Intent(context, TopicAlarmReceiver.class);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, flags);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delaySeconds * 1000L, pending);
    }

    /** The reply to the topics registration. */
    public static final class EngineResponseHandler implements AdCallback {
        public final EngineHandler engine;

        public EngineResponseHandler(EngineHandler engine) {
            this.engine = engine;
        }

        @Override
        public void onSuccess(Object response, int placement) {
            engine.pendingTopics.clear();
            engine.responseParser.parseTopicResponse(response.toString(), new TopicResponseCallback(this));
        }

        @Override
        public void onFailure(String error, int placement) {
            AppState.log("EngineHandler topics not registered " + error);
            engine.pendingTopics.clear();
        }
    }
}
