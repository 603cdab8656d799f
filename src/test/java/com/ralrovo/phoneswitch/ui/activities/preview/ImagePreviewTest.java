/*
 * Robolectric test of the image preview opened on one real 2048-byte file. On a single activity it
 * uses the share, details and delete menu items in turn and checks what each one starts or
 * changes. Share must start a wrapper around an ACTION_SEND with a content URI from the app's
 * provider, and details must open a prompt showing the file's name and size. Delete must leave the
 * file in place until the dialog's positive button is pressed, then finish with RESULT_OK.
 */
package com.ralrovo.phoneswitch.ui.activities.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.ralrovo.phoneswitch.ui.activities.detailprompt.DetailsPromptActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import app.datahelper.FakeMediaStore;

/** The send-side image preview, opened from a folder's file list: share, details, and delete after a confirmation. */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sharesShowsDetailsAndDeletesOnlyAfterConfirmation() throws Exception {
        FakeMediaStore.install();
        // FileProvider keeps the roots of an earlier test's storage.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // A 2048-byte file, which the details screen shows as 2 KB.
        File image = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/beach.jpg");
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), new byte[2048]);
        // The extras give the file path, the Images key, category type 0, and folder and file
        // positions 0.
        ImagePreview preview = Robolectric.buildActivity(ImagePreview.class, new Intent(app, ImagePreview.class)
                .putExtra("path", image.getPath()).putExtra("key", "Images").putExtra("categoryType", 0)
                .putExtra("folderPositition", 0).putExtra("filePositition", 0)).setup().get();

        shadowOf(preview).clickMenuItem(R.id.action_share);
        // The started intent is a wrapper; the send intent itself is in its EXTRA_INTENT.
        Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The authority is the package name plus .provider, so the file is shared as a content URI
        // from the app's own provider and not as a file path.
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());

        shadowOf(preview).clickMenuItem(R.id.action_details);
        DetailsPromptActivity details = Robolectric.buildActivity(DetailsPromptActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        assertEquals("beach.jpg", ((TextView) details.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2 KB", ((TextView) details.findViewById(R.id.tv_size)).getText().toString());

        shadowOf(preview).clickMenuItem(R.id.action_delete);
        // The delete item only opens a confirmation dialog; the file must still exist until that
        // dialog is answered.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(image.exists());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets any work queued by the click run before the file and the result are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(image.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertTrue(preview.isFinishing());
    }
}
