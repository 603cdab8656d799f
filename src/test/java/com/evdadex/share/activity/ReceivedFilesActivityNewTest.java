/*
 * Exercises ReceivedFilesActivityNew on real files in per-test folders under external storage,
 * opened with extras for media type, directory, file type and count. Each test waits until the
 * adapter exists and the expected number of rows is laid out, with a header row before each day's
 * files. It then drives selection, the action mode, the delete confirmation or the permission
 * result. Finally it checks the files on disk and the rows that remain.
 */
package com.evdadex.share.activity;

import static app.datahelper.DataTests.await;
import static app.datahelper.DataTests.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;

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
        // The Picasso provider is set up before the grid loads thumbnails, and storage write is
        // granted here; the last test covers a denial.
        Robolectric.setupContentProvider(PicassoProvider.class);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "Clone Phone/Images");
        dir.mkdirs();
        File beach = new File(dir, "beach.png");
        File hills = new File(dir, "hills.png");
        // Two 2048-byte files give the grid two entries under one day.
        Files.write(beach.toPath(), new byte[2048]);
        Files.write(hills.toPath(), new byte[2048]);
        ReceivedFilesActivityNew grid = Robolectric.buildActivity(ReceivedFilesActivityNew.class, new Intent()
                .putExtra("mediaType", 1).putExtra("mediaDirectory", dir.getPath())
                .putExtra("fileType", "Images").putExtra("fileCount", 2)).setup().get();
        RecyclerView list = grid.findViewById(R.id.list);
        // Three rows are expected: one day header and the two files.
        await(() -> grid.mSearchResultsAdapter != null && laidOut(list).getChildCount() == 3);

        // Row 0 is the day header; the files follow.
        list.getChildAt(1).performClick();
        // A click on a file row starts a selection of one; which file that is depends on the
        // grid's order, so the test reads it back.
        assertEquals(1, grid.selectedFiles.size());
        File picked = grid.selectedFiles.get(0);
        grid.onActionItemClicked(grid.actionMode, new RoboMenuItem(R.id.action_delete));
        // Delete does not remove anything yet; it starts DeleteConfirmActivity for a result, and
        // that request intent is reused below.
        Intent confirm = shadowOf(grid).getNextStartedActivityForResult().intent;
        DeleteConfirmActivity prompt = Robolectric.buildActivity(DeleteConfirmActivity.class, confirm).setup().get();
        prompt.findViewById(R.id.delete).performClick();
        // The prompt's delete button sets RESULT_OK, and handing that to the grid starts the
        // actual removal.
        assertEquals(Activity.RESULT_OK, shadowOf(prompt).getResultCode());
        shadowOf(grid).receiveResult(confirm, Activity.RESULT_OK, null);
        // The delete runs in the background and ends on the main thread by clearing the selection.
        await(() -> grid.selectedFiles.isEmpty());

        assertFalse(picked.exists());
        // Only the picked file goes; the other one of the pair must remain.
        assertTrue((picked.equals(beach) ? hills : beach).exists());
        // Two rows remain: the header and the surviving file.
        assertEquals(2, laidOut(list).getChildCount());
    }

    @Test
    public void keepsEachDayTitleAfterADelete() throws Exception {
        File dir = received("Clone Phone/Days");
        File beach = new File(dir, "beach.png");
        File hills = new File(dir, "hills.png");
        File old = new File(dir, "old.png");
        for (File f : new File[]{beach, hills, old}) {
            Files.write(f.toPath(), new byte[2048]);
        }
        // beach and hills are a second apart, while old is set back 3 × 24 × 3600 × 1000 =
        // 259,200,000 ms, three days, so it falls under a separate day header.
        long now = System.currentTimeMillis();
        beach.setLastModified(now);
        hills.setLastModified(now - 1000);
        old.setLastModified(now - 3L * 24 * 3600 * 1000);
        ReceivedFilesActivityNew grid = open(dir, 3);
        RecyclerView list = grid.findViewById(R.id.list);
        // Five rows: two headers and three files.
        await(() -> grid.mSearchResultsAdapter != null && laidOut(list).getChildCount() == 5);
        // Row 3 holds the older day's header; its text is saved to compare after the delete.
        String oldDay = ((TextView) list.getChildAt(3).findViewById(R.id.header)).getText().toString();

        // Rows: today's header, beach, hills, the older day's header, old.
        list.getChildAt(1).performClick();
        grid.onActionItemClicked(grid.actionMode, new RoboMenuItem(R.id.action_delete));
        // The confirmation screen is skipped: RESULT_OK goes straight back with the request
        // intent.
        shadowOf(grid).receiveResult(shadowOf(grid).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        await(() -> grid.selectedFiles.isEmpty());

        // After one of the first day's files is deleted, four rows remain. The first header now
        // ends with the count "(1)", and the older header keeps its text, now at row 2.
        assertEquals(4, laidOut(list).getChildCount());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.header)).getText().toString().endsWith("(1)"));
        assertEquals(oldDay, ((TextView) list.getChildAt(2).findViewById(R.id.header)).getText().toString());
    }

    @Test
    public void startsANewSelectionAfterDeselectAllAndClose() throws Exception {
        File dir = received("Clone Phone/Docs");
        Files.write(new File(dir, "beach.png").toPath(), new byte[2048]);
        ReceivedFilesActivityNew grid = open(dir, 1);
        RecyclerView list = grid.findViewById(R.id.list);
        await(() -> grid.mSearchResultsAdapter != null && laidOut(list).getChildCount() == 2);

        list.getChildAt(1).performClick();
        ActionMode first = grid.actionMode;
        // After deselect all, the first action mode is finished and the looper idled so its
        // teardown runs; the next click must still start a selection.
        grid.onActionItemClicked(first, new RoboMenuItem(R.id.action_deselect_all));
        first.finish();
        shadowOf(Looper.getMainLooper()).idle();
        laidOut(list).getChildAt(1).performClick();

        assertNotNull(grid.actionMode);
        // A different ActionMode instance shows that a new mode was started, not the finished one
        // kept.
        assertNotSame(first, grid.actionMode);
    }

    @Test
    public void closesTheLoadingSpinnerWhenStorageIsDenied() throws Exception {
        // Storage is not granted in this test, and the loading dialog is showing right after
        // setup.
        ReceivedFilesActivityNew grid = Robolectric.buildActivity(ReceivedFilesActivityNew.class, new Intent()
                .putExtra("mediaType", 1).putExtra("mediaDirectory", received("Clone Phone/None").getPath())
                .putExtra("fileType", "Images").putExtra("fileCount", 0)).setup().get();
        assertTrue(grid.dialog.isShowing());

        // A denial for request code 199 must dismiss the loading dialog.
        grid.onRequestPermissionsResult(199, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertFalse(grid.dialog.isShowing());
    }

    /**
     * Creates the folder and any missing parents under external storage; each test uses its own
     * folder, so its files don't mix with another test's.
     */
    private File received(String path) {
        File dir = new File(Environment.getExternalStorageDirectory(), path);
        dir.mkdirs();
        return dir;
    }

    /**
     * Repeats the first test's setup of the Picasso provider, the permission and the launch
     * extras, passing the expected file count as "fileCount".
     */
    private ReceivedFilesActivityNew open(File dir, int count) {
        Robolectric.setupContentProvider(PicassoProvider.class);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(ReceivedFilesActivityNew.class, new Intent()
                .putExtra("mediaType", 1).putExtra("mediaDirectory", dir.getPath())
                .putExtra("fileType", "Images").putExtra("fileCount", count)).setup().get();
    }
}
