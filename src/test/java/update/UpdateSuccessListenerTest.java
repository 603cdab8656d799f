/*
 * Checks how the update-check listeners react to the Play app-update result, using
 * FakeAppUpdateManager in place of the store. The helper is wired the way the dashboard wires it.
 * The test then drives the fake through acceptance and download, and reads from it whether the
 * prompt or the install screen is showing.
 */
package update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateSuccessListenerTest {

    /** As the dashboard wires it: the update check of a Play manager offering the given version. */
    private FakeAppUpdateManager check(Integer storeVersion) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUpdateHelper helper = new AppUpdateHelper(activity);
        FakeAppUpdateManager store = new FakeAppUpdateManager(activity);
        // With null, the fake reports no update available, so the success listener gets nothing to
        // prompt for.
        if (storeVersion != null) {
            store.setUpdateAvailable(storeVersion);
        }
        // The fake and the callback go into the helper before the listeners are attached, so they
        // act on this store.
        helper.appUpdateManager = store;
        helper.updateCallback = new UpdateCallback(helper);
        store.getAppUpdateInfo().addOnSuccessListener(new UpdateSuccessListener(helper, activity))
                .addOnFailureListener(new UpdateFailureListener(activity));
        // Listeners on the fake's task are delivered through the main looper, which has to run
        // before the dialog state is read.
        shadowOf(Looper.getMainLooper()).idle();
        return store;
    }

    /** A newer store version shows the update prompt; once downloaded, the update is installed. */
    @Test
    public void newerStoreVersionShowsPromptAndInstalls() {
        FakeAppUpdateManager store = check(2);
        assertTrue(store.isConfirmationDialogVisible());
        // Accept, start and finish the download in order, as the real store would report them.
        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        // Delivers the download-complete state to the helper's callback, which then starts the
        // install.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store.isInstallSplashScreenVisible());
    }

    @Test
    public void noPromptWithoutNewerVersion() {
        assertFalse(check(null).isConfirmationDialogVisible());
    }
}
