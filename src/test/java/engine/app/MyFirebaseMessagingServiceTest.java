/*
 * Drives one push through MyFirebaseMessagingService against a local EngineServer and checks both
 * the config change it causes and the requests the server counted. A fresh server is created
 * before each test and stopped after it.
 */
package engine.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static app.engine.EngineHandlerTest.waitFor;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import config.AppConfig;
import engine.server.EngineServer;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private EngineServer server;

    @Before
    public void setUp() throws Exception {
        server = new EngineServer(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** A "master_update" push makes the app fetch the master config again and apply it. */
    @Test
    public void masterUpdatePushRefreshesConfig() throws Exception {
        // The field is static, so it is emptied first; the wait below then ends only when the
        // refresh has written a new value.
        AppConfig.moreAppsUrl = "";
        server.publish("moreAppsUrl", "https://apps.example/new");
        // The notification is registered under id "7", the same id the push carries as its "id"
        // extra.
        server.addNotification("7", "master_update", "", "", "");
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("id", "7");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        // The refresh can land after startCommand returns, so the value is awaited before it is
        // asserted.
        waitFor(() -> !AppConfig.moreAppsUrl.isEmpty());
        assertEquals("https://apps.example/new", AppConfig.moreAppsUrl);
        // Exactly one call to each path: the notification lookup by id, then the config fetch.
        assertTrue(server.count("/requestnotification") == 1 && server.count("/adsresponse") == 1);
    }
}
