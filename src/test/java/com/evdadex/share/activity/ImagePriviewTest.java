/*
 * Drives ImagePriview on a real PNG under the external storage directory. setUp writes the file
 * and prepares the providers the screen uses, and open launches the screen with the file path in
 * the "fileuri" extra. One test waits for Picasso to load the image and checks that the header
 * shows the file name. It then checks that the file survives until the dialog's positive button is
 * pressed. The other test reads the ACTION_SEND intent carried in the started intent's
 * EXTRA_INTENT extra and checks that it shares a content URI.
 */
package com.evdadex.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.datahelper.FakeMediaStore;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;

/** The received-image viewer: it shows the file, deletes it after a confirmation and shares it. */
@RunWith(RobolectricTestRunner.class)
public class ImagePriviewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File image;

    @Before
    public void setUp() throws Exception {
        // Robolectric creates a manifest provider only when it is resolved; Picasso takes its context from this one.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Makes sure the folder exists before the file is created inside it.
        File dir = new File(Environment.getExternalStorageDirectory(), "Clone Phone/Images");
        dir.mkdirs();
        image = new File(dir, "beach.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 40 by 30 bitmap compressed to PNG gives Picasso a file it can decode into a
            // drawable.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Robolectric's own media provider refuses deletes by path.
        FakeMediaStore.install();
        // FileProvider keeps the roots of an earlier test's storage.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    private ImagePriview open() {
        return Robolectric.buildActivity(ImagePriview.class,
                new Intent(app, ImagePriview.class).putExtra("fileuri", image.getPath())).setup().get();
    }

    @Test
    public void showsTheImageAndDeletesItOnlyAfterConfirmation() throws Exception {
        ImagePriview activity = open();
        // Polls at most 200 rounds, each moving the fake clock 100 ms and sleeping 10 ms of real
        // time, so Picasso's background decode can finish; at most 200 × 100 ms = 20 simulated
        // seconds pass.
        for (int i = 0; i < 200 && activity.previewImage.getDrawable() == null; i++) {
            // Picasso's dispatcher hands results on after a delay measured on the (fake) system clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertNotNull(activity.previewImage.getDrawable());
        assertEquals("beach.png", activity.headerText.getText().toString());

        // The delete button only raises a dialog; the file must still exist while it is open.
        activity.deleteButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(image.exists());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the positive click posted, after which the file is gone and the
        // screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(image.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharesTheImageThroughTheFileProvider() {
        ImagePriview activity = open();
        activity.shareButton.performClick();
        // The started activity carries the actual send intent in its EXTRA_INTENT extra, so the
        // checks read that inner intent.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The stream must be a content URI under the app package's ".provider" authority, not a
        // raw file path.
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
    }
}
