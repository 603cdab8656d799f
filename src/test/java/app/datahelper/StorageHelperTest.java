/*
 * Tests StorageHelper's selection totals, its transfer queue and its removal paths, over
 * categories published with ObservableLauncherTest's helpers. setUp routes RxJava's io scheduler
 * to the trampoline, and tearDown restores the default schedulers. The selection tests poll
 * StorageHelper's static live values for count, size and time text. The queue tests build the
 * queue through fetchFiles and read it from TransferViewModel.instance. The last test stores a
 * received-files record, removes one file and checks the rewritten record.
 */
package app.datahelper;

import static app.datahelper.DataTests.await;
import static app.datahelper.DataTests.file;
import static app.datahelper.ObservableLauncherTest.fileData;
import static app.datahelper.ObservableLauncherTest.folder;
import static app.datahelper.ObservableLauncherTest.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.evdadex.share.models.ReceivedFilesData;
import com.evdadex.share.util.FileUtils;
import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FileData;
import com.example.transferdatamodel.models.FoldersData;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.apps.BaseFragment;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.filebrowser.ReceivedFilesStore;
import app.transfer.TransferViewModel;

@RunWith(RobolectricTestRunner.class)
public class StorageHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Set by the fetchFiles callback. It stays null until the callback answers, and queue polls
     * for that.
     */
    private Boolean told;

    /** Background tasks run in turn, as they are started: a task left running would race the next step. */
    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /**
     * Reduces a queue to its file paths, so the order can be checked with one list assertion.
     */
    private static List<String> paths(List<com.evdadex.share.models.FileData> queue) {
        ArrayList<String> paths = new ArrayList<>();
        for (com.evdadex.share.models.FileData entry : queue) paths.add(entry.getFilePath());
        return paths;
    }

    @Test
    public void phoneCopySelectionKeepsCountsSizeAndTimeInStep() throws Exception {
        CategoryData images = publish("Images", folder("/p", fileData("/p/a", 20_480_000), fileData("/p/b", 20_480_000)),
                folder("/q", fileData("/q/c", 40_960_000))).get("Images");
        // Set to the three files' total as the starting selected size: 20,480,000 + 20,480,000 +
        // 40,960,000 = 81,920,000 bytes.
        StorageHelper.selectedSize = 81_920_000;
        BaseFragment fragment = new BaseFragment() {
        };
        String all = FileUtils.formatFileSize(81_920_000);

        // Deselecting the whole category must bring the selected size to 0 and the time text to 0
        // Sec.
        StorageHelper.INSTANCE.loadSelectionState("Images", false, fragment);
        await(() -> StorageHelper.selectedSize == 0);
        assertEquals("0 Sec", StorageHelper.timeLive.getValue());
        assertEquals(0, images.getSelectedItems());
        assertFalse(images.isSelection());

        StorageHelper.INSTANCE.loadFileList("Images", 1, true, fragment, context);
        await(() -> "1/2".equals(StorageHelper.INSTANCE.getValueLive().getValue()));
        assertEquals(1, images.getSelectedItems());

        StorageHelper.INSTANCE.loadSelectionState("Images", true, fragment);
        // Waits for both texts in one condition, so neither is checked before the other has
        // arrived. 20 Sec is the expected time text for the full 81,920,000 bytes.
        await(() -> "20 Sec".equals(StorageHelper.timeLive.getValue()) && "2/2".equals(StorageHelper.INSTANCE.getValueLive().getValue()));
        assertEquals(3, images.getSelectedItems());
        assertEquals(all, StorageHelper.INSTANCE.getSelectedSizeLive().getValue());
        // folderLive is expected to read the size figure without its " MB" unit, then a slash,
        // then the full size text.
        assertEquals(all.replace(" MB", "/") + all, StorageHelper.folderLive.getValue());
    }

    @Test
    public void phoneCopyFolderSelectionCountsOnlyFilesThatChange() throws Exception {
        CategoryData images = publish("Images", folder("/p", fileData("/p/a", 100), fileData("/p/b", 200)),
                folder("/q", fileData("/q/c", 300))).get("Images");
        FoldersData p = images.getFolderList().get(0);
        BaseFragment fragment = new BaseFragment() {
        };

        StorageHelper.INSTANCE.prepareUpload("Images", 0, 0, false, context);
        StorageHelper.INSTANCE.loadFileList("Images", 0, false, fragment, context);
        // Deselecting /p drops its two files from the category's count of 3, leaving c alone.
        assertEquals(0, p.getSelectedItems());
        assertEquals(1, images.getSelectedItems());
        // Reselecting /p adds its two files back. c was already selected and is not counted again,
        // so the total is 3 and not 4.
        StorageHelper.INSTANCE.loadFileList("Images", 0, true, fragment, context);
        assertEquals(2, p.getSelectedItems());
        assertEquals(3, images.getSelectedItems());
    }

    @Test
    public void selectAllShowsTheSizeOfEveryCategory() throws Exception {
        publish("Images", folder("/p", fileData("/p/a", 20_480_000)));
        CategoryData videos = new CategoryData();
        videos.setFolderList(new ArrayList<>(Arrays.asList(folder("/v", fileData("/v/b", 40_960_000)))));
        videos.setTotalSize(40_960_000);
        // Videos goes straight into categoryMap without being published. selectedSize is set to
        // the sum of both categories: 20,480,000 + 40,960,000 = 61,440,000.
        StorageHelper.categoryMap.put("Videos", videos);
        StorageHelper.selectedSize = 61_440_000;
        BaseFragment fragment = new BaseFragment() {
        };

        StorageHelper.INSTANCE.observeSelection(true, fragment);
        // Selecting every category keeps selectedSize at the sum of both, with 15 Sec as its time
        // text.
        await(() -> "15 Sec".equals(StorageHelper.timeLive.getValue()));
        assertEquals(61_440_000, StorageHelper.selectedSize);
        StorageHelper.INSTANCE.observeSelection(false, fragment);
        await(() -> StorageHelper.selectedSize == 0);
    }

    private ArrayList<com.evdadex.share.models.FileData> queue(File a, File b, File c) throws Exception {
        // b is published but left unselected, so the queue is expected to hold only a and c.
        FileData skipped = fileData(b.getPath(), 200);
        skipped.setSelection(false);
        publish("Images", folder("q", fileData(a.getPath(), 100), skipped), folder("r", fileData(c.getPath(), 300)));
        StorageHelper.INSTANCE.fetchFiles(activity, true, success -> told = success);
        await(() -> told != null);
        assertEquals(Boolean.TRUE, told);
        // The queue is read from the shared TransferViewModel instance after the callback has
        // answered true.
        return TransferViewModel.instance.fileDataList;
    }

    @Test
    public void queueHoldsTheSelectedFilesInOrder() throws Exception {
        File a = file("q/a.jpg", 100), c = file("r/c.jpg", 300);
        ArrayList<com.evdadex.share.models.FileData> queue = queue(a, file("q/b.jpg", 200), c);

        assertEquals(Arrays.asList(a.getPath(), c.getPath()), paths(queue));
        // c is in the second folder, so its folder position is 1.
        assertEquals(1, queue.get(1).getSelectedFolderPosition());
        // The first entry carries 400, the sum of the selected a (100) and c (300). b's 200 is
        // left out.
        assertEquals(400, queue.get(0).getTotalFileSize());
        assertTrue(queue.get(0).getSharingData().contains("\"Images\""));
        assertTrue(TransferViewModel.instance.categoryMap.containsKey("Images"));
    }

    @Test
    public void removingAFileTakesThatFileOffTheQueue() throws Exception {
        File a = file("q/a.jpg", 100), c = file("r/c.jpg", 300);
        ArrayList<com.evdadex.share.models.FileData> queue = queue(a, file("q/b.jpg", 200), c);

        // After this removal the queue keeps only c, and the first folder is left with b alone, 1
        // item of 200 bytes.
        StorageHelper.prepareTransfer("Images", 0, 0, context);
        await(() -> queue.size() == 1);
        assertEquals(Arrays.asList(c.getPath()), paths(queue));
        FoldersData left = StorageHelper.categoryMap.get("Images").getFolderList().get(0);
        assertEquals(1, left.getTotalItems());
        assertEquals(200, left.getTotalSize());
    }

    @Test
    public void removingAReceivedFileRewritesItsRecord() throws Exception {
        FoldersData received = folder("r", fileData("/r/x", 100), fileData("/r/y", 200));
        CategoryData category = new CategoryData();
        category.setMediaType(1);
        category.setTotalItems(2);
        category.setFolderList(new ArrayList<>(Arrays.asList(received)));
        ReceivedFilesData record = new ReceivedFilesData();
        record.getCategoryData().add(category);
        // Stored under the peer1 key. The test later reads it back as JSON from the same
        // preferences.
        ReceivedFilesStore.save(context, "peer1", record);

        // Once the stored JSON no longer names /r/x, the record must keep /r/y alone, its 200
        // bytes, and a category count of 1.
        StorageHelper.prepareSharing("peer1", 1, 0, 0, context);
        await(() -> !ReceivedFilesStore.prefs(context).getString("peer1", "").contains("/r/x"));
        CategoryData stored = new Gson().fromJson(ReceivedFilesStore.prefs(context).getString("peer1", ""), ReceivedFilesData.class).getCategoryData().get(0);
        FoldersData left = stored.getFolderList().get(0);
        assertEquals("/r/y", left.getFileDataList().get(0).getFilePath());
        assertEquals(200, left.getTotalSize());
        assertEquals(1, stored.getTotalItems());
    }
}
