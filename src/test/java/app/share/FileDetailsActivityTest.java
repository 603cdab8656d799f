/*
 * Checks that long-pressing a file in the received-files grid opens a details screen showing that
 * file's name, size and path. The test writes a 2048-byte image into the received images folder
 * and opens the grid on that folder. It then waits on the main looper until the grid has built its
 * adapter and lays the list out by hand so its rows exist. Finally it long-presses the file row
 * and starts the details activity with the intent the grid launched.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdadex.share.activity.ReceivedFilesActivityNew;
import com.squareup.picasso.PicassoProvider;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** A long press on a file of the received-files grid opens its details: name, size, path and date. */
@RunWith(RobolectricTestRunner.class)
public class FileDetailsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheNameAndSizeOfTheFilePressedInTheGrid() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Clone Phone/Images");
        dir.mkdirs();
        File image = new File(dir, "beach.png");
        // The 2048 zero bytes come out as "Size: 2 KB" (2048 / 1024 = 2) in the assertion below.
        Files.write(image.toPath(), new byte[2048]);
        // The grid reads files from external storage, so the shadow application grants the storage
        // permission before the activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric creates a manifest provider only when it is resolved; Picasso takes its context from this one.
        Robolectric.setupContentProvider(PicassoProvider.class);

        // Media type 1, the folder path, category "Images" and a count of 1 point the grid at the
        // single file written above.
        ReceivedFilesActivityNew grid = Robolectric.buildActivity(ReceivedFilesActivityNew.class, new Intent()
                .putExtra("mediaType", 1).putExtra("mediaDirectory", dir.getPath())
                .putExtra("fileType", "Images").putExtra("fileCount", 1)).setup().get();
        // The adapter is set only after loading finishes, so the loop idles the main looper up to
        // 200 times, 10 ms apart (about 2 s), until it exists.
        for (int i = 0; i < 200 && grid.mSearchResultsAdapter == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        RecyclerView list = grid.findViewById(R.id.list);
        // A RecyclerView has no child views until it is measured and laid out, and getChildAt
        // below needs them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        // Row 0 is the day header, row 1 the file.
        list.getChildAt(1).performLongClick();

        // The details screen is built from exactly the intent the long press started, so the
        // assertions check what the grid passed on.
        FileDetailsActivity details = Robolectric.buildActivity(FileDetailsActivity.class,
                shadowOf(grid).getNextStartedActivity()).setup().get();
        assertEquals("beach.png", details.titleView.getText().toString());
        String text = details.detailsView.getText().toString();
        assertTrue(text, text.contains("Size: 2 KB") && text.contains(image.getAbsolutePath()));
    }
}
