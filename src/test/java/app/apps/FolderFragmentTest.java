/*
 * Robolectric test that walks from a past transfer's history entry to the preview of its received
 * picture. It records a finished receive with one Images category holding a Camera folder; the
 * file there keeps the sender's path, while a real JPEG sits under "Clone Phone". The test then
 * clicks through history, the received-files list, the send screen's folder list and the folder's
 * tile. The last check shows that the preview is handed the path of the file that arrived, not the
 * path the sender had.
 */
package app.apps;

import static app.datahelper.DataTests.await;
import static app.datahelper.DataTests.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FileData;
import com.example.transferdatamodel.models.FoldersData;
import com.ralrovo.phoneswitch.ui.activities.ReceivedFilesActivity;
import com.ralrovo.phoneswitch.ui.activities.TransferHistoryActivity;
import com.ralrovo.phoneswitch.ui.activities.preview.ImagePreview;
import com.ralrovo.phoneswitch.ui.activities.send.SendActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import app.datahelper.StorageHelper;
import app.filebrowser.DeviceUtils;
import app.filebrowser.HistoryStore;

/** History → view files → "View" on a category: the send screen browses the folders of that past transfer (mode 3), and a folder's received pictures show and open. */
@RunWith(RobolectricTestRunner.class)
public class FolderFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Deletes the stored history so later tests start without this transfer, and resets
        // StorageHelper's shared progress value to 0.
        HistoryStore.getHistoryFile().delete();
        StorageHelper.progressLive.setValue(0);
    }

    @Test
    public void viewOpensTheReceivedFoldersOfThatTransfer() throws Exception {
        // Adds an emulated external storage directory, so that paths under
        // Environment.getExternalStorageDirectory can be created and written.
        ShadowEnvironment.addExternalDir("emulated/0");
        // Registers Picasso's content provider, which Picasso uses to initialize itself, so the
        // image tiles can load.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Deleted before recording as well, so the history holds only this transfer and the
        // single-row waits below hold.
        HistoryStore.getHistoryFile().delete();
        FileData photo = new FileData();
        photo.setFileName("beach.jpg");
        photo.setFilePath(Environment.getExternalStorageDirectory() + "/DCIM/Camera/beach.jpg");
        photo.setCategoryName("Images");
        photo.setTotalSize(2048);
        // The sender's path; the picture itself arrived under "Clone Phone".
        File arrived = new File(Environment.getExternalStorageDirectory(), "Clone Phone/DCIM/Camera/beach.jpg");
        arrived.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(arrived)) {
            // An 8×8 bitmap saved as JPEG gives the tile a picture that can be decoded; a later
            // wait needs its drawable.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        FoldersData camera = new FoldersData();
        camera.setFolderName("Camera");
        camera.getFileDataList().add(photo);
        CategoryData images = new CategoryData();
        // The name comes from the app's string resource rather than a literal, and it is reused as
        // the map key below.
        images.setCategoryName(app.getString(R.string.images));
        images.getFolderList().add(camera);
        HashMap<String, CategoryData> received = new HashMap<>();
        received.put(images.getCategoryName(), images);
        // Records the finished transfer together with the received map; the history screen reads
        // this record.
        DeviceUtils.onTransferFinished(app, false, "Galaxy", "android", 60, null, received, 1);

        // History → the transfer's "view files".
        TransferHistoryActivity history = Robolectric.buildActivity(TransferHistoryActivity.class).setup().get();
        RecyclerView sections = history.findViewById(R.id.rv_sharing_history);
        // Waits until the outer list shows one section whose inner rv_transfer_history list holds
        // exactly one transfer row.
        await(() -> laidOut(sections).getChildCount() == 1
                && laidOut((RecyclerView) sections.getChildAt(0).findViewById(R.id.rv_transfer_history)).getChildCount() == 1);
        ((RecyclerView) sections.getChildAt(0).findViewById(R.id.rv_transfer_history)).getChildAt(0)
                .findViewById(R.id.btn_view_files).performClick();
        // Robolectric records started activities without launching them, so each next screen is
        // built from the intent its parent started.
        ReceivedFilesActivity files = Robolectric.buildActivity(ReceivedFilesActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        RecyclerView categories = files.findViewById(R.id.rv_category_received);
        await(() -> laidOut(categories).getChildCount() == 1);
        // On the category row, btn_import is the button that opens that category's folders.
        categories.getChildAt(0).findViewById(R.id.btn_import).performClick();

        Intent view = shadowOf(files).getNextStartedActivity();
        // The received category opens in the send screen rather than in a screen of its own.
        assertEquals(SendActivity.class.getName(), view.getComponent().getClassName());
        SendActivity send = Robolectric.buildActivity(SendActivity.class, view).setup().get();
        RecyclerView folders = send.findViewById(R.id.rv_folder);
        // One folder row, titled with the folder name set on the FoldersData above.
        await(() -> laidOut(folders).getChildCount() == 1);
        assertEquals("Camera", ((TextView) folders.getChildAt(0).findViewById(R.id.txt_category_title)).getText().toString());

        // The folder: its picture's tile shows, and its preview opens the received file.
        folders.getChildAt(0).findViewById(R.id.card_view).performClick();
        // Idles the main looper so that work posted by the click runs before the fragment list is
        // searched for FileListFragment.
        shadowOf(Looper.getMainLooper()).idle();
        FileListFragment fileList = (FileListFragment) send.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FileListFragment).findFirst().get();
        RecyclerView tiles = fileList.requireView().findViewById(R.id.rv_file);
        // Waits for one tile whose image view already has a drawable, not just for the row to be
        // bound.
        await(() -> laidOut(tiles).getChildCount() == 1
                && ((ImageView) tiles.getChildAt(0).findViewById(R.id.img_file)).getDrawable() != null);
        tiles.getChildAt(0).findViewById(R.id.click_preview).performClick();
        Intent preview = shadowOf(send).getNextStartedActivity();
        assertEquals(ImagePreview.class.getName(), preview.getComponent().getClassName());
        // The preview gets the path under "Clone Phone", not the DCIM path stored in the FileData.
        assertEquals(arrived.getPath(), preview.getStringExtra("path"));
    }
}
