package com.evdadex.share.activity;

import static app.datahelper.DataTests.await;
import static app.datahelper.DataTests.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.nio.file.Files;

import app.share.DeleteConfirmActivity;

/** The received-files grid: a picked file is deleted once the confirmation screen says so, and the grid drops it. */
@RunWith(RobolectricTestRunner.class)
public class ReceivedFilesActivityNewTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deletesThePickedFileAfterConfirmation() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "Clone Phone/Images");
        dir.mkdirs();
        File beach = new File(dir, "beach.png");
        File hills = new File(dir, "hills.png");
        Files.write(beach.toPath(), new byte[2048]);
        Files.write(hills.toPath(), new byte[2048]);
        ReceivedFilesActivityNew grid = Robolectric.buildActivity(ReceivedFilesActivityNew.class, new Intent()
                .putExtra("mediaType", 1).putExtra("mediaDirectory", dir.getPath())
                .putExtra("fileType", "Images").putExtra("fileCount", 2)).setup().get();
        RecyclerView list = grid.findViewById(R.id.list);
        await(() -> grid.mSearchResultsAdapter != null && laidOut(list).getChildCount() == 3);

        // Row 0 is the day header; the files follow.
        list.getChildAt(1).performClick();
        assertEquals(1, grid.selectedFiles.size());
        File picked = grid.selectedFiles.get(0);
        grid.onActionItemClicked(grid.actionMode, new RoboMenuItem(R.id.action_delete));
        Intent confirm = shadowOf(grid).getNextStartedActivityForResult().intent;
        DeleteConfirmActivity prompt = Robolectric.buildActivity(DeleteConfirmActivity.class, confirm).setup().get();
        prompt.findViewById(R.id.delete).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(prompt).getResultCode());
        shadowOf(grid).receiveResult(confirm, Activity.RESULT_OK, null);

        assertFalse(picked.exists());
        assertTrue((picked.equals(beach) ? hills : beach).exists());
        assertEquals(2, laidOut(list).getChildCount());
    }
}
