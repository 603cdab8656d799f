/*
 * Drives the send-files screen through Robolectric over a fake media store, with the RxJava io
 * scheduler replaced by the calling thread so scans run on the test thread. Shared singletons,
 * namely the collector's flags, the view model's file list and the launcher's state message,
 * outlive one activity, so setUp resets them before every test. imagesTile reaches the screen the
 * way a user does, from the dashboard's Send button. The tests then tick the album tile, open the
 * album, or hand the screen shared file URIs, and check the selection it builds.
 */
package com.ralrovo.phoneswitch.ui.activities;

import org.robolectric.shadows.ShadowEnvironment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static app.datahelper.DataTests.await;
import static app.datahelper.DataTests.laidOut;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovo.phoneswitch.quadania.ui.activities.MainActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.datahelper.FakeMediaStore;
import app.datahelper.MediaCollector;
import app.datahelper.ObservableLauncher;
import app.observers.ImagesFragment;
import app.transfer.TransferViewModel;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** Send files: the images tab and its selected-size bar, an album of it, and files shared into the app. */
@RunWith(RobolectricTestRunner.class)
public class TransferHistoryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both test images go into this one folder, so the images tab groups them into a single album
     * tile.
     */
    private final File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures/Trip");
    /**
     * Set by imagesTile, or directly by the shared-files test; the tests read views and started
     * activities from it.
     */
    private TransferHistoryActivity activity;

    @Before
    public void setUp() {
        ShadowEnvironment.addExternalDir("emulated/0");
        // Trampoline runs io-scheduled work at once on the subscribing thread; tearDown puts the
        // default scheduler back.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // All-files access and settings writing are allowed, and location is granted, so the
        // screens' permission checks pass without prompts.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        FakeMediaStore.install();
        // This state is static and persists between tests in one process; clearing it keeps one
        // test's scan or selection out of the next.
        MediaCollector.INSTANCE.resetFlags();
        TransferViewModel.instance.fileDataList = null;
        ObservableLauncher.stateMessage = new MutableLiveData<>();
    }

    @After
    public void tearDown() {
        // Removes the io scheduler override so later tests get real schedulers.
        RxJavaPlugins.reset();
    }

    /** Dashboard → Send Data over two images of one album; returns the album's tile in the Images tab. */
    private ViewGroup imagesTile() throws Exception {
        // Two images of 1024 bytes each, which the tile later reports as 2 items.
        FakeMediaStore.addImage(pictures, "one.jpg", 1024);
        FakeMediaStore.addImage(pictures, "two.jpg", 1024);
        // The system would create this manifest provider at start; under Robolectric the test must
        // set it up itself.
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dashboard rewrites its selection label a second after it resumes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The condition itself takes each intent the dashboard started during setup, leaving the
        // queue empty. The next started activity read after the click is then the one the Send
        // button opened.
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            // what the launch step opened on its own
        }
        dashboard.findViewById(R.id.cardview_send_data_click).performClick();
        // Builds the send screen from the intent the dashboard's click started.
        activity = Robolectric.buildActivity(TransferHistoryActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        // Polls until the images fragment, a child of the first top-level fragment, has a view and
        // its list holds exactly one child, the single album tile.
        await(() -> {
            ImagesFragment images = (ImagesFragment) activity.getSupportFragmentManager().getFragments().get(0)
                    .getChildFragmentManager().getFragments().stream().filter(f -> f instanceof ImagesFragment)
                    .findFirst().orElse(null);
            return images != null && images.getView() != null
                    && laidOut(images.getView().findViewById(R.id.rv_images)).getChildCount() == 1;
        });
        // Once the wait is over, the images fragment is taken as the first child fragment, instead
        // of being searched for by type.
        ImagesFragment images = (ImagesFragment) activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().get(0);
        // The list's first child is the album tile, returned as a ViewGroup so callers can reach
        // its checkbox, path text and image.
        return (ViewGroup) ((RecyclerView) images.getView().findViewById(R.id.rv_images)).getChildAt(0);
    }

    @Test
    public void imagesTabListsTheImagesAndSelectingTwoShowsTheirCount() throws Exception {
        ViewGroup tile = imagesTile();
        // 0/2 items: the album holds both images and none is selected yet.
        assertTrue(((TextView) tile.findViewById(R.id.txt_folder_path)).getText().toString().startsWith("0/2 items"));
        TextView selected = activity.findViewById(R.id.txt_selected_data);
        // Nothing of the dashboard's own label.
        assertEquals("", selected.getText().toString());

        // Ticking the header checkbox selects the whole album; the bar text is polled rather than
        // read at once.
        tile.findViewById(R.id.cb_header).performClick();
        await(() -> selected.getText().toString().startsWith("2 "));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_selected_size).getVisibility());

        // Unpicked again, Send asks for files first.
        tile.findViewById(R.id.cb_header).performClick();
        // The exact text with nothing selected, double spaces included.
        await(() -> selected.getText().toString().equals("0  Items |  0 Bytes"));
        // With an empty selection, Send shows a toast instead of moving on.
        activity.findViewById(R.id.btn_send_files).performClick();
        assertEquals("Select Files First", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAlbumOpensFromItsTileAndSelectsAllOfIt() throws Exception {
        // Clicking the tile's image starts the album screen, which is built from the intent it
        // started.
        imagesTile().findViewById(R.id.rl_image).performClick();
        ViewAllMediaActivity album = Robolectric.buildActivity(ViewAllMediaActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Two children: the album's two images.
        await(() -> laidOut(album.findViewById(R.id.rv_images)).getChildCount() == 2);
        TextView selectAll = album.findViewById(R.id.txt_select_all);
        assertEquals(album.getString(R.string.select_all), selectAll.getText().toString());

        // Select all marks both images and turns the label into Deselect all. A second click
        // clears the selection, hides the size bar and restores the label.
        selectAll.performClick();
        TextView selected = album.findViewById(R.id.txt_selected_data);
        await(() -> selected.getText().toString().startsWith("2 "));
        assertEquals(album.getString(R.string.deselect_all), selectAll.getText().toString());
        selectAll.performClick();
        await(() -> album.findViewById(R.id.rl_selected_size).getVisibility() == View.GONE);
        assertEquals(album.getString(R.string.select_all), selectAll.getText().toString());
    }

    @Test
    public void sharedFilesArriveAsTheSelection() throws Exception {
        // 4096 bytes for the photo plus 1000 for the PDF make the 5096 total checked below.
        File photo = FakeMediaStore.addImage(pictures, "shared.jpg", 4096);
        File note = new File(pictures, "note.pdf");
        // The PDF is written as a plain file and is not added to the fake media store.
        java.nio.file.Files.write(note.toPath(), new byte[1000]);
        // ACTION_SEND_MULTIPLE with both file URIs in EXTRA_STREAM, the form another app uses to
        // share several files into this one.
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM,
                new java.util.ArrayList<>(java.util.Arrays.asList(Uri.fromFile(photo), Uri.fromFile(note))));
        activity = Robolectric.buildActivity(TransferHistoryActivity.class, send).setup().get();
        await(() -> TransferViewModel.instance.fileDataList != null && !TransferViewModel.instance.fileDataList.isEmpty());

        // The list keeps the order of the shared URIs, photo first, and the category gets one
        // folder entry per file.
        assertEquals(2, TransferViewModel.instance.fileDataList.size());
        assertEquals(photo.getPath(), TransferViewModel.instance.fileDataList.get(0).getFilePath());
        assertEquals(note.getPath(), TransferViewModel.instance.fileDataList.get(1).getFilePath());
        assertEquals(2, activity.getSelectedCategory().getFolderList().size());
        // 5096 = 4096 + 1000; the first file entry also carries the same total.
        assertEquals(5096L, activity.getSelectedCategory().getTotalSize());
        assertEquals(5096L, TransferViewModel.instance.fileDataList.get(0).getTotalFileSize());
    }
}
