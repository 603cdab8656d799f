/*
 * Drives the received-files screen under Robolectric: it registers an external storage directory,
 * starts the screen with a key extra and clicks its cross-promotion view. The dialog that opens
 * must label its download button with the free-download text. A click on that button must close
 * the dialog and start an intent whose data is the store link for the screen's app id.
 */
package app.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralrovo.phoneswitch.ui.activities.ReceivedFilesActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrossPromotionDialogTest {

    /** The received-files banner opens the promoted app's video dialog; its button leads to the store. */
    @Test
    public void bannerOpensVideoDialogWhoseButtonOpensTheStore() {
        ShadowEnvironment.addExternalDir("emulated/0");
        ReceivedFilesActivity screen = Robolectric.buildActivity(ReceivedFilesActivity.class,
                new Intent().putExtra("key", "1")).setup().get();
        // Empties the queue of intents the screen started during setup, so the later
        // getNextStartedActivity returns the store intent and not one of those.
        while (shadowOf(screen).getNextStartedActivity() != null) {
        }
        screen.findViewById(R.id.cross_promotion_view).performClick();
        Dialog promo = ShadowDialog.getLatestDialog();
        TextView download = promo.findViewById(R.id.btn_download);
        assertEquals(screen.getString(R.string.download_for_free), download.getText().toString());
        download.performClick();
        // Runs any main-thread work the click posted before the dialog state and the started
        // intent are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(promo.isShowing());
        assertEquals("market://details?id=" + screen.getAppId(), shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
