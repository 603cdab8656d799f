/*
 * Follows one onboarding notification through the whole chain: topic registration, the scheduled
 * alarm, the fetch from the local EngineServer, the notification shown, and the tap routed through
 * MapperActivity. Robolectric neither fires alarms nor runs notification taps itself, so the test
 * sends the alarm's PendingIntent and builds the mapper from the notification's saved intent.
 */
package engine.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static app.engine.EngineHandlerTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Collections;

import app.engine.EngineHandler;
import engine.app.ui.MapperActivity;
import engine.server.EngineServer;

@RunWith(RobolectricTestRunner.class)
public class TopicAlarmReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private EngineServer server;

    @Before
    public void setUp() throws Exception {
        server = new EngineServer(app);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * The topics registration schedules the onboarding alarm; the alarm fetches the notification
     * and shows it, and a tap on it opens the screen its click target names (app launch: the
     * dashboard).
     */
    @Test
    public void alarmFetchShowsNotificationThatRoutesByClickType() throws Exception {
        // The preferences hold the class names the mapper routes to; commit writes them at once,
        // before anything reads them.
        app.getSharedPreferences("Voice_Lock_Application", 0).edit()
                .putString("SplashName", "app.SplashScreen").putString("DashboardName", "app.DashboardScreen").commit();
        server.onboarding = "42#5";
        // Notification 42 carries the title "Welcome" and the click value "gcm_applaunch" that the
        // tap is checked against.
        server.addNotification("42", "promo", "Welcome", "deeplink", "gcm_applaunch");

        new EngineHandler(app).updateTopics(new ArrayList<>(Collections.singletonList("all")));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Scheduling can happen after updateTopics returns, so the test waits for the alarm to
        // appear.
        waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        // Fires the alarm by hand by sending its stored PendingIntent.
        alarms.peekNextScheduledAlarm().operation.send();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Welcome", shadowOf(shown).getContentTitle().toString());

        // The content intent's saved Intent is what a tap would deliver; building the mapper with
        // it runs the routing.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        MapperActivity mapper = Robolectric.buildActivity(MapperActivity.class, tap).create().get();
        Intent next = shadowOf(app).getNextStartedActivity();
        // "gcm_applaunch" routes to the DashboardName class stored above, and the click value is
        // passed on as an extra.
        assertEquals("app.DashboardScreen", next.getComponent().getClassName());
        assertEquals("gcm_applaunch", next.getStringExtra("click_value"));
        // The invisible mapper closes once it has routed the tap.
        assertTrue(mapper.isFinishing());
    }
}
