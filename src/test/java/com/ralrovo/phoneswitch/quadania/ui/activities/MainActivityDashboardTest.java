/*
 * Checks the dashboard screen, MainActivity, against a simulated phone. Setup registers an
 * emulated external directory and an internal volume with fixed free and total bytes through the
 * storage shadows. It then builds the activity, waits until the used-space figure has been filled
 * in, and drains the activities opened during launch. The tests read label texts, click cards and
 * check the started intents' target and DASHBOARD_FILE_TYPE extra. The last test sets static
 * AppConfig prompt intervals and restores them afterwards.
 */
package com.ralrovo.phoneswitch.quadania.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.StorageStatsManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ralrovo.phoneswitch.ui.activities.TransferHistoryActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.time.Duration;
import java.util.UUID;

import config.AppConfig;

/** The dashboard: the storage overview and its pie card, and the send, history and switch-phone cards. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityDashboardTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Rebuilt before every test, so clicks in one test cannot affect another.
     */
    private MainActivity dashboard;

    @Before
    public void setUp() {
        ShadowEnvironment.addExternalDir("emulated/0");
        addInternalVolume(app);
        dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The figures are filled in after setup() returns, so the loop advances the looper in 20
        // ms steps, at most 300 times (6 simulated seconds), until the used count leaves "0"; if
        // it never does, the storage assertions fail.
        for (int i = 0; i < 300 && "0".equals(text(R.id.usedSpaceCountdash)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The empty body is intended: each call removes one started intent until none are left, so
        // the tests see only what their own clicks start.
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            // what the launch step opened on its own
        }
    }

    /** The phone's internal volume: 64 GB, 20 GB of it free. */
    public static void addInternalVolume(Application app) {
        StorageVolume internal = new StorageVolumeBuilder("internal", new File("/storage/emulated/0"), "Internal shared storage",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).build();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(internal);
        // The stats are keyed by the volume's UUID: 20L << 30 is 21,474,836,480 bytes free and 64L
        // << 30 is 68,719,476,736 bytes total, which the dashboard shows as 20 GB and 64 GB.
        shadowOf(app.getSystemService(StorageStatsManager.class)).setStorageDeviceFreeAndTotalBytes(UUID.fromString(internal.getUuid()), 20L << 30, 64L << 30);
    }

    private String text(int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    @Test
    public void storageOverviewAndPieShowTheInternalVolume() {
        // Each figure is a number label and a unit label joined with a space; used is total minus
        // free, 64 - 20 = 44.
        assertEquals("64 GB", text(R.id.totalSpaceCountdash) + " " + text(R.id.totalSpaceSizedash));
        assertEquals("20 GB", text(R.id.freeSpaceCountdash) + " " + text(R.id.freeSpaceSizedash));
        assertEquals("44 GB", text(R.id.usedSpaceCountdash) + " " + text(R.id.usedSpaceSizedash));
        // 44 / 64 is 68.75%, so the label showing 68% means the fraction is cut off, not rounded.
        assertEquals("Used: 44 GB (68%)", text(R.id.txt_pie_used));
    }

    @Test
    public void sendAndHistoryCardsOpenTheFileScreens() {
        // The send and history cards open the same screen; only the send card adds
        // DASHBOARD_FILE_TYPE, which the history intent must lack.
        dashboard.findViewById(R.id.cardview_send_data_click).performClick();
        Intent send = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(TransferHistoryActivity.class.getName(), send.getComponent().getClassName());
        assertEquals("DASHBOARD_SEND_FILES_TYPE", send.getStringExtra("DASHBOARD_FILE_TYPE"));

        dashboard.findViewById(R.id.cardview_history_click).performClick();
        Intent history = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(TransferHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertNull(history.getStringExtra("DASHBOARD_FILE_TYPE"));

        // The switch-phone card is labelled for the clone screen it opens.
        CardView switchCard = dashboard.findViewById(R.id.cv_share_info);
        // The card's first child is its label, and it must read the clone_phone string.
        assertEquals(dashboard.getString(R.string.clone_phone), ((TextView) switchCard.getChildAt(0)).getText().toString());
        switchCard.performClick();
        assertEquals("DASHBOARD_PHONE_SWITCH_TYPE", shadowOf(dashboard).getNextStartedActivity().getStringExtra("DASHBOARD_FILE_TYPE"));
    }

    /** Back on the dashboard with nothing selected, Send asks for files first. */
    @Test
    public void sendWithNothingSelectedAsksForFiles() {
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // The storage-management and write-settings app-ops, together with the nearby permissions
        // the activity reports, are all granted. The click is then expected to reach the
        // file-selection check instead of a permission request.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(dashboard.getNearbyPermissions());
        // Two simulated seconds let the posted work that follows the grants run before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        dashboard.findViewById(R.id.btn_send_files).performClick();
        assertEquals("Select Files First", ShadowToast.getTextOfLatestToast());
    }

    /** A launch prompt configured with an interval of "0" is off: the dashboard still opens. */
    @Test
    public void zeroPromptIntervalsLetTheDashboardOpen() {
        // All three launch prompts get an interval of "0", and a second MainActivity is built with
        // them.
        AppConfig.cpRepeatLaunch = "0";
        AppConfig.rateRepeatLaunch = "0";
        AppConfig.removeAdsRepeatLaunch = "0";
        try {
            assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
        } finally {
            // The fields are static, so they go back to "" even when the assertion fails.
            AppConfig.cpRepeatLaunch = "";
            AppConfig.rateRepeatLaunch = "";
            AppConfig.removeAdsRepeatLaunch = "";
        }
    }
}
