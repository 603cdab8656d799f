/*
 * Checks the media collector's full scan against the fake media store. Rows added through the
 * content resolver go to the fake provider's images, video, audio and file tables, each backed by
 * a real file on external storage. After a scan, waited for by polling getFetchingAll, the
 * published category map must hold the expected folder, item and size totals per category. Every
 * fetching flag must be cleared and every done flag set. A second scan, run after one more image
 * is added, must count that image.
 */
package app.datahelper;

import static app.datahelper.DataTests.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.example.transferdatamodel.models.CategoryData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MediaCollectorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final MediaCollector collector = MediaCollector.INSTANCE;

    @Before
    public void setUp() {
        // Gives each test a fresh provider with empty media tables.
        FakeMediaStore.install();
    }

    /**
     * Writes one row with columns that the fake tables define. bucket_id is "id" plus the bucket
     * name, so files added with the same bucket share one id.
     */
    private void add(Uri uri, File file, String bucket, String mime) {
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("_size", file.length());
        row.put("_display_name", file.getName());
        row.put("mime_type", mime);
        row.put("bucket_id", "id" + bucket);
        row.put("bucket_display_name", bucket);
        row.put("album", bucket);
        context.getContentResolver().insert(uri, row);
    }

    private void assertCategory(String name, int folders, long items, long size) {
        CategoryData category = MediaCollector.categories.get(name);
        assertEquals(name, folders, category.getFolderList().size());
        assertEquals(name, items, category.getTotalItems());
        assertEquals(name, size, category.getTotalSize());
    }

    @Test
    public void scanFindsTheDevicesDataAndScansAgainOnTheNextVisit() throws Exception {
        add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file("DCIM/Camera/a.jpg", 100), "Camera", "image/jpeg");
        add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file("DCIM/Camera/b.jpg", 200), "Camera", "image/jpeg");
        add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file("Pictures/Shots/c.png", 50), "Shots", "image/png");
        add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file("Movies/v.mp4", 300), "Movies", "video/mp4");
        add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, file("Music/s.mp3", 40), "Album", "audio/mpeg");
        add(MediaStore.Files.getContentUri("external"), file("Documents/d.pdf", 70), "Documents", "application/pdf");
        add(MediaStore.Files.getContentUri("external"), file("Download/x.zip", 30), "Download", "application/zip");
        // This file is listed in no table, yet the test expects it under Hidden as one folder with
        // one item of 10 bytes.
        file(".secret/h.txt", 10);

        collector.fetchAllData(context);
        DataTests.await(() -> !collector.getFetchingAll());

        assertSame(MediaCollector.categories, StorageHelper.categoryLive.getValue());
        // Camera holds a.jpg and b.jpg and Shots holds c.png: 2 folders, 3 items, and 100 + 200 +
        // 50 = 350 bytes.
        assertCategory("Images", 2, 3, 350);
        assertCategory("Videos", 1, 1, 300);
        assertCategory("Audio", 1, 1, 40);
        assertCategory("Documents", 1, 1, 70);
        assertCategory("Others", 1, 1, 30);
        assertCategory("Hidden", 1, 1, 10);
        // every fetch has let go of its "please wait" flag
        assertFalse(MediaCollector.imagesFetching || MediaCollector.videosFetching || collector.getHiddenFetching());
        assertTrue(collector.getAudioDone() && collector.getDocumentsDone() && MediaCollector.otherDone && collector.getHiddenDone());

        add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file("DCIM/Camera/e.jpg", 400), "Camera", "image/jpeg");
        collector.fetchAllData(context);
        DataTests.await(() -> !collector.getFetchingAll());
        // e.jpg joins Camera: still 2 folders, but now 4 items and 350 + 400 = 750 bytes.
        assertCategory("Images", 2, 4, 750);
    }
}
