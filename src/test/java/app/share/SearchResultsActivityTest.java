/*
 * Checks that the search screen finds received files by part of their name and hands the picked
 * ones to the transfer screen. The helper grants storage access and starts listening for local
 * broadcasts on "custom-event-name". It then opens the screen with an ACTION_SEARCH intent and
 * idles the main looper until the results adapter exists. Each test writes files under the
 * received documents folder, lays out the list, and clicks a result row to pick it. It then
 * presses send and reads the picked MediaInfo list from the first captured broadcast.
 */
package app.share;

import static app.datahelper.DataTests.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.filebrowser.MediaInfo;

/** A search finds received files by part of their name; the picked ones are sent on to the transfer screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** The broadcasts that carry the picked files on to the transfer screen. */
    private final List<Intent> sent = new ArrayList<>();

    /** Opens the search screen for the query, listening for what it sends, and waits for its results. */
    private SearchResultsActivity search(String query) throws InterruptedException {
        // Reading the received folders needs the storage permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered on every call, so each test captures its own broadcasts into the sent list.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("custom-event-name"));
        SearchResultsActivity activity = Robolectric.buildActivity(SearchResultsActivity.class,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query)).setup().get();
        // Results load off the main thread, so the helper polls up to 300 times, 10 ms apart
        // (about 3 s), until the adapter is set.
        for (int i = 0; i < 300 && activity.adapter == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return activity;
    }

    @Test
    public void findsAReceivedFileByPartOfItsNameAndSendsThePickedOne() throws Exception {
        File received = new File(Environment.getExternalStorageDirectory(), "Clone Phone/Documents");
        received.mkdirs();
        File report = new File(received, "Holiday-Report.pdf");
        Files.write(report.toPath(), new byte[300]);
        // "notes.txt" does not contain "report", so it shows that only matching names are listed.
        // "Holiday-Report.pdf" is still found, which shows the match does not depend on letter
        // case.
        Files.write(new File(received, "notes.txt").toPath(), new byte[10]);
        SearchResultsActivity activity = search("report");
        RecyclerView list = activity.fileList;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        // One day header and the one match.
        assertEquals(2, list.getChildCount());
        assertEquals("Holiday-Report.pdf", ((TextView) list.getChildAt(1).findViewById(R.id.txt_medianame)).getText().toString());

        // Clicking a result picks it, and the assertion that follows requires the send bar to
        // become visible.
        list.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, activity.sendLayout.getVisibility());
        // LocalBroadcastManager delivers through the main looper, so the idle below is needed
        // before sent holds the broadcast.
        activity.sendButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The extra key is spelled exactly as the activity writes it. The list holds the picked
        // files as MediaInfo, whose mediaPath must equal the file's absolute path.
        ArrayList<MediaInfo> picked = (ArrayList<MediaInfo>) sent.get(0).getSerializableExtra("boradcast_searchActivity_search_list");
        assertEquals(report.getAbsolutePath(), picked.get(0).mediaPath);
        // After sending, the search screen closes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFileReselectedAfterCancelIsSentOnce() throws Exception {
        File received = new File(Environment.getExternalStorageDirectory(), "Clone Phone/Documents");
        received.mkdirs();
        Files.write(new File(received, "Holiday-Report.pdf").toPath(), new byte[300]);
        SearchResultsActivity activity = search("report");
        RecyclerView list = activity.fileList;

        // Pick, cancel, pick the same file again and send.
        laidOut(list).getChildAt(1).performClick();
        // Cancel comes between the two clicks on the same row.
        activity.cancelButton.performClick();
        laidOut(list).getChildAt(1).performClick();
        activity.sendButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ArrayList<MediaInfo>) sent.get(0).getSerializableExtra("boradcast_searchActivity_search_list")).size());
    }
}
