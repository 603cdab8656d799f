/*
 * Robolectric tests of the paused-transfer list on the notifications screen. A helper cancels a
 * one-photo send so that DeviceUtils stores a pause record. Each test then builds the screen and
 * reads its nested lists. One test resumes the record as an Android transfer and checks that the
 * sender screen gets the same file back. The other stores a copy of the record, one without a date
 * and one unreadable value, and checks that exactly two rows show.
 */
package app.apps;

import static app.datahelper.DataTests.await;
import static app.datahelper.DataTests.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdadex.share.activity.SenderDeviceActivity;
import com.evdadex.share.models.FileData;
import com.ralrovo.phoneswitch.ui.activities.NotificationActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.filebrowser.DeviceUtils;
import app.filebrowser.PauseListPreference;

/** Notifications → paused transfers: resuming a paused send on Android reopens the sender with its files. */
@RunWith(RobolectricTestRunner.class)
public class PauseListFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Flattens the nested lists. Each child of the outer list holds an rv_history_item list of
     * rows, so the result counts rows across all of those groups.
     */
    private static List<View> rows(RecyclerView dates) {
        List<View> rows = new ArrayList<>();
        laidOut(dates);
        for (int i = 0; i < dates.getChildCount(); i++) {
            RecyclerView list = dates.getChildAt(i).findViewById(R.id.rv_history_item);
            for (int j = 0; j < list.getChildCount(); j++) rows.add(list.getChildAt(j));
        }
        return rows;
    }

    /** Cancels a send of one photo to "Galaxy" on Android, so it is saved as a paused record. */
    private void pauseAPhotoSentToGalaxy() throws Exception {
        ShadowEnvironment.addExternalDir("emulated/0");
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Also cleared at the start, so this test does not reuse a store that was opened before it
        // ran.
        PauseListPreference.INSTANCE.setPreferences(null);
        FileData photo = new FileData();
        photo.setFileName("photo.jpg");
        photo.setFilePath("/sdcard/DCIM/photo.jpg");
        photo.setTotalFileSize(3000);
        ArrayList<FileData> files = new ArrayList<>();
        files.add(photo);
        // The wait expects two stored entries. The second test treats the entry not keyed
        // "NEW_ENTRY" as the record.
        DeviceUtils.onTransferCanceled(app, true, "Galaxy", null, null, null, 100_000, null, files, "android");
        await(() -> PauseListPreference.INSTANCE.getPreferences() != null
                && PauseListPreference.INSTANCE.getPreferences().getAll().size() == 2);
    }

    /** Other tests open the pause records afresh. */
    @After
    public void tearDown() {
        PauseListPreference.INSTANCE.setPreferences(null);
    }

    @Test
    public void resumingOnAndroidReopensTheSenderWithThePausedFiles() throws Exception {
        pauseAPhotoSentToGalaxy();

        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView dates = activity.findViewById(R.id.rv_pause);
        await(() -> rows(dates).size() == 1);
        View row = rows(dates).get(0);
        // The title is built from the sending direction and the peer name that was given to
        // onTransferCanceled.
        assertEquals("Sending to Galaxy", ((TextView) row.findViewById(R.id.txt_history_title)).getText().toString());
        row.findViewById(R.id.card_view_resume).performClick();
        // The resume dialog asks for the target platform, and btn_android picks Android.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_android).performClick();

        Intent resume = shadowOf(activity).getNextStartedActivity();
        assertEquals(SenderDeviceActivity.class.getName(), resume.getComponent().getClassName());
        // Once the sender is started, the notifications screen finishes itself.
        assertTrue(activity.isFinishing());
        SenderDeviceActivity sender = Robolectric.buildActivity(SenderDeviceActivity.class, resume).setup().get();
        // The sender's list fills in after setup, so the test waits for it instead of reading it
        // right away.
        await(() -> sender.fileList.size() == 1);
        assertEquals("photo.jpg", sender.fileList.get(0).getFileName());
    }

    @Test
    public void recordsOfOneDateShowOnceAndAnUnreadableRecordHidesNone() throws Exception {
        pauseAPhotoSentToGalaxy();
        SharedPreferences records = PauseListPreference.INSTANCE.getPreferences();
        // The stored value not keyed "NEW_ENTRY" is the saved record; its JSON is reused as the
        // duplicate.
        Object saved = records.getAll().entrySet().stream()
                .filter(e -> !"NEW_ENTRY".equals(e.getKey())).findFirst().get().getValue();
        // A second record of the same date, one without a date and one that is no record at all.
        records.edit().putString("second", (String) saved).putString("undated", "{}")
                .putString("broken", "not a record").commit();

        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView dates = activity.findViewById(R.id.rv_pause);
        // After at least two rows appear, the sleep and looper idle give any late extra row time
        // to show before the exact count is checked.
        await(() -> rows(dates).size() >= 2);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Four stored values give two rows, so the undated and unreadable values add no row of
        // their own.
        assertEquals(2, rows(dates).size());
        // The list itself stays visible even though one stored value cannot be read.
        assertEquals(View.VISIBLE, dates.getVisibility());
    }
}
