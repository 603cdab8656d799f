/*
 * Runs EngineHandler's sync against a local EngineServer and checks what it leaves behind:
 * AppConfig statics, ConfigStore contents, shared preferences and per-path request counts on the
 * server. sync registers a listener and uses waitFor to spin the main looper until that listener
 * fires, and most tests call it and then assert. setUp clears the AppConfig fields that assertions
 * read and starts a fresh server; tearDown stops it and clears cpRepeatLaunch. waitFor is public
 * and static because CacheHelperTest uses it as well.
 */
package app.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.squareup.picasso.PicassoProvider;
import com.ralrovo.phoneswitch.quadania.ui.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import adsdata.AdItem;
import config.AppConfig;
import engine.app.MyFirebaseMessagingService;
import engine.server.EngineServer;

@RunWith(RobolectricTestRunner.class)
public class EngineHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private EngineServer server;
    /**
     * Counts listener callbacks across every sync in one test.
     */
    private int told;

    @Before
    public void setUp() throws Exception {
        // Cleared so the assertions can pass only if a sync actually filled these fields.
        AppConfig.moreAppsUrl = "";
        AppConfig.exitType = "";
        server = new EngineServer(app);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AppConfig.cpRepeatLaunch = "";
    }

    /** Runs the main looper until done (the replies of the stand-in server arrive on it). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of idle plus a 10 ms sleep, roughly five seconds, before the final
        // assertion fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives background threads time to post their replies to the looper.
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private void sync() throws InterruptedException {
        // Taking the count first makes a second sync in the same test wait for a new callback
        // rather than pass on the earlier one.
        int before = told;
        new EngineHandler(app).registerListener(true, () -> told++);
        waitFor(() -> told > before);
    }

    /** The version check leads to the master config, which fills AppConfig and is stored. */
    @Test
    public void firstSyncStoresMasterConfig() throws Exception {
        server.publish("moreAppsUrl", "https://apps.example/more");
        sync();
        assertEquals("https://apps.example/more", AppConfig.moreAppsUrl);
        assertTrue(new ConfigStore(app).getMasterData().contains("apps.example"));
        // One request to each path: the version check, then the master config.
        assertEquals(1, server.count("/checkappstatus"));
        assertEquals(1, server.count("/adsresponse"));
        // The cross-promo data can be stored after the listener fires, so the test waits for it
        // before syncing again.
        waitFor(() -> !new ConfigStore(app).getCrossPromoData().equals("NA"));

        // An unchanged master config is not fetched again: the stored copy is used.
        AppConfig.moreAppsUrl = "";
        // A second sync with moreAppsUrl cleared: the value must come back from the stored copy
        // while the config count stays at 1.
        sync();
        assertEquals("https://apps.example/more", AppConfig.moreAppsUrl);
        assertEquals(1, server.count("/adsresponse"));
    }

    /** With the server down and nothing stored, the bundled default config is used. */
    @Test
    public void serverDownFallsBackToBundledDefault() throws Exception {
        // Stopped before the sync so every request fails and nothing has been stored yet.
        server.stop();
        sync();
        // exit_type_1 can only have come from the bundled default config.
        assertEquals("exit_type_1", AppConfig.exitType);
    }

    /** A version reply that is no JSON, or is empty, falls back to the stored config (here the bundled default). */
    @Test
    public void unreadableVersionReplyFallsBackToStoredConfig() throws Exception {
        // One body that is not JSON and one that is empty; the field is cleared before each, so
        // each must restore it on its own.
        for (String body : new String[]{"<html>", ""}) {
            AppConfig.exitType = "";
            // Calls the listener directly, so no network request is involved.
            new VersionResponseListener(new EngineHandler(app)).onSuccess(body, 0);
            waitFor(() -> "exit_type_1".equals(AppConfig.exitType));
        }
    }

    /** Topics that could not be sent while offline are registered once the device is online again. */
    @Test
    public void topicsHeldBackOfflineAreRegisteredLater() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        EngineHandler engine = new EngineHandler(app);
        ArrayList<String> topics = new ArrayList<>(Arrays.asList("all"));
        // A null active network makes the device look offline, so this first call is held back.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        engine.updateTopics(topics);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network back, this call must send the held-back topics in a single request.
        engine.updateTopics(topics);
        waitFor(() -> server.count("/requestgcmv4") == 1);
    }

    /** The Play install referrer is captured and reported to the server on the first launch only. */
    @Test
    public void referrerIsReportedOnce() throws Exception {
        // Installs a store package with the referrer service so that binding to it can resolve.
        ComponentName play = new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        PackageInfo store = new PackageInfo();
        store.packageName = play.getPackageName();
        store.versionCode = 90000000;
        ServiceInfo service = new ServiceInfo();
        service.packageName = play.getPackageName();
        service.name = play.getClassName();
        store.services = new ServiceInfo[]{service};
        shadowOf(app.getPackageManager()).installPackage(store);
        // Binding to the referrer intent yields this stub, whose c method returns a bundle holding
        // the install_referrer value.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(play), play,
                new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle c(Bundle request) {
                        Bundle details = new Bundle();
                        details.putString("install_referrer", "utm_source=test_campaign");
                        return details;
                    }
                });

        sync();
        // The flag in these preferences is set once the referrer has been registered.
        waitFor(() -> app.getSharedPreferences("Voice_Lock_Application", 0).getBoolean("_referal_register_3", false));
        assertTrue(server.received.toString().contains("utm_source=test_campaign"));
        // The second sync must not report the referrer again; the sleep and idle give any second
        // report time to arrive before the count is checked.
        sync();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.count("/requestreff"));
    }

    /** A new push token is registered with the server; the dashboard subscribes its topics and registers them. */
    @Test
    public void pushTokenAndTopicsAreRegistered() throws Exception {
        // Starting the messaging service with ACTION_NEW_TOKEN and a token extra delivers a new
        // push token.
        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "token-7")).create().startCommand(0, 1);
        waitFor(() -> server.received.toString().contains("token-7"));
        // The dashboard needs an external storage directory and the Picasso provider before it can
        // be built.
        ShadowEnvironment.addExternalDir("emulated/0");
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> server.count("/requestgcmv4") > 0);
        assertTrue(FirebaseMessaging.getInstance().topics.contains("all"));
        // The quotes check that "all" is sent as a JSON string in a request body.
        assertTrue(server.received.toString().contains("\"all\""));
    }

    /** The published apps and cpRepeatLaunch show at the dashboard's launch as a grid; a tapped app opens its link. */
    @Test
    public void crossPromotionAtLaunchShowsThePublishedApps() throws Exception {
        server.publishApp("Notes", "", "https://play.google.com/store/apps/details?id=app.notes");
        server.publishApp("Clock", "", "https://play.google.com/store/apps/details?id=app.clock");
        // Set so the cross-promotion shows at this launch.
        server.publish("cpRepeatLaunch", "1");
        sync();
        // Both apps must be readable from the stored cross-promo data before the dashboard is
        // built, since it shows them as it launches.
        waitFor(() -> AdItem.fromCrossPromo(app).size() == 2);
        ShadowEnvironment.addExternalDir("emulated/0");
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The grid is the first child of the dialog's content view.
        RecyclerView grid = (RecyclerView) ((ViewGroup) prompt.findViewById(android.R.id.content)).getChildAt(0);
        // A RecyclerView creates its child views only after measure and layout; a 1000 by 1000
        // area leaves room for both items.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        assertEquals(2, grid.getChildCount());
        // The second item is expected to open the Clock link.
        grid.getChildAt(1).performClick();
        Intent opened = null;
        for (Intent next; (next = shadowOf(dashboard).getNextStartedActivity()) != null; ) {
            opened = next;
        }
        assertEquals("https://play.google.com/store/apps/details?id=app.clock", opened.getDataString());
    }
}
