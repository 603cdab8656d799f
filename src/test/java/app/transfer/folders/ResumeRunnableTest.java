/*
 * Checks that the dashboard shows a notice for received contacts waiting to be imported on the
 * third launch. The test records a finished transfer that includes a "Contacts" category and sets
 * the launch count to 3. Then it opens MainActivity and idles the main looper until the notice
 * view is visible. It also expects showImportNotice to be false once the notice has been shown.
 */
package app.transfer.folders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.example.transferdatamodel.models.CategoryData;
import com.ralrovo.phoneswitch.quadania.ui.activities.MainActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.HashMap;

import app.filebrowser.DeviceUtils;
import app.filebrowser.HistoryStore;
import config.AppConstants;

/** The dashboard tells of received contacts that still wait for their import, on every third launch. */
@RunWith(RobolectricTestRunner.class)
public class ResumeRunnableTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The history file stays on disk and the launch count is static, so both are reset to keep
        // this test from affecting others.
        HistoryStore.getHistoryFile().delete();
        AppConstants.launchCount = 1;
    }

    @Test
    public void aPendingImportShowsTheNoticeOnTheThirdLaunch() throws Exception {
        ShadowEnvironment.addExternalDir("emulated/0");
        // Picasso takes its context from this provider, which Robolectric creates only when asked.
        Robolectric.setupContentProvider(PicassoProvider.class);
        HashMap<String, CategoryData> received = new HashMap<>();
        received.put("Contacts", new CategoryData());
        // Records a finished transfer whose received categories include contacts.
        DeviceUtils.onTransferFinished(app, false, "Galaxy", "android", 60, null, received, 1);
        // The notice is expected on the third launch, so the count is set to 3 before the activity
        // starts.
        AppConstants.launchCount = 3;

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View notice = activity.findViewById(R.id.noti_alart_view);
        // The notice appears after background work, so the loop polls up to 300 times, 10 ms apart
        // (about 3 s).
        for (int i = 0; i < 300 && notice.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, notice.getVisibility());
        // Once the notice is showing, the activity's showImportNotice flag is expected to be
        // false.
        assertFalse(activity.showImportNotice);
    }
}
