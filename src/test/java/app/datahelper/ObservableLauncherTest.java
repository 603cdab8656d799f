/*
 * Tests ObservableLauncher's selection counters over categories built by hand. fileData and folder
 * make fully selected entries whose folder totals sum their files. publish sums those folders into
 * one category, passes it to StorageHelper.setDataList and waits until categoryLive holds that
 * very map. Each test zeroes the launcher's static lastCheckTime and lastUpdateTime, starts
 * selection changes, then polls stateMessage for the expected "count | size" text.
 * StorageHelperTest reuses these helpers.
 */
package app.datahelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FileData;
import com.example.transferdatamodel.models.FoldersData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ObservableLauncherTest {

    /**
     * Each file counts as one item and starts selected, with its one item selected.
     */
    static FileData fileData(String path, long size) {
        FileData file = new FileData();
        file.setFilePath(path);
        file.setTotalSize(size);
        file.setTotalItems(1);
        file.setSelection(true);
        file.setSelectedItems(1);
        return file;
    }

    static FoldersData folder(String path, FileData... files) {
        FoldersData folder = new FoldersData();
        folder.setFolderPath(path);
        folder.setFileDataList(new ArrayList<>(Arrays.asList(files)));
        // A folder's size is the sum of its files' sizes and its item count is the number of
        // files. For example, files of 100 and 200 give 300 bytes and 2 items.
        for (FileData file : files) {
            folder.setTotalSize(folder.getTotalSize() + file.getTotalSize());
            folder.setTotalItems(folder.getTotalItems() + 1);
        }
        folder.setSelection(true);
        folder.setSelectedItems(files.length);
        return folder;
    }

    /** One category, published as the scan would publish it. */
    static HashMap<String, CategoryData> publish(String name, FoldersData... folders) throws InterruptedException {
        CategoryData category = new CategoryData();
        category.setCategoryName(name);
        category.setFolderList(new ArrayList<>(Arrays.asList(folders)));
        for (FoldersData folder : folders) {
            category.setTotalSize(category.getTotalSize() + folder.getTotalSize());
            category.setTotalItems(category.getTotalItems() + folder.getTotalItems());
        }
        category.setSelection(true);
        category.setSelectedItems(category.getTotalItems());
        HashMap<String, CategoryData> map = new HashMap<>();
        map.put(name, category);
        StorageHelper.setDataList(map, 0L);
        // Compares by identity, so the wait ends only once this exact map has been posted to
        // categoryLive.
        DataTests.await(() -> StorageHelper.categoryLive.getValue() == map);
        return map;
    }

    private static void awaitState(String text) throws InterruptedException {
        DataTests.await(() -> text.equals(ObservableLauncher.stateMessage.getValue()));
        assertEquals(text, ObservableLauncher.stateMessage.getValue());
    }

    @Test
    public void sendFilesSelectionCountsFilesFoldersAndClears() throws Exception {
        // Both fields are static and shared across tests, so each test resets them before it
        // changes any selection.
        ObservableLauncher.lastCheckTime = 0;
        ObservableLauncher.lastUpdateTime = 0;
        FileData a = fileData("/p/a.jpg", 100);
        CategoryData images = publish("Images", folder("/p", a, fileData("/p/b.jpg", 200))).get("Images");

        ObservableLauncher.INSTANCE.startFileUpdate(true, "Images", a);
        // Selecting a alone gives 1 item of 100 bytes. Selecting the whole folder /p then adds b,
        // for 2 items and 100 + 200 = 300 bytes.
        awaitState("1 | 100 B");
        ObservableLauncher.INSTANCE.startFolderSelection(true, "Images", "/p");
        awaitState("2 | 300 B");
        assertEquals(2, images.getSingleSelectedItems());
        assertEquals(300, images.getSingleSelectedSize());

        ObservableLauncher.INSTANCE.startClearSelection();
        // An empty selection is expected to read 0 Bytes, while the nonzero sizes in these tests
        // read with B.
        awaitState("0 | 0 Bytes");
        assertFalse(a.isSingleSelection());
        assertEquals(0, images.getSingleSelectedItems());
    }

    @Test
    public void sendFilesCategoryTotalsAddUpOverFolders() throws Exception {
        ObservableLauncher.lastCheckTime = 0;
        ObservableLauncher.lastUpdateTime = 0;
        FileData a = fileData("/p/a.jpg", 100);
        FileData c = fileData("/q/c.jpg", 300);
        a.setCreationDate("2024-01-01");
        c.setCreationDate("2024-01-01");
        CategoryData images = publish("Images", folder("/p", a, fileData("/p/b.jpg", 200)), folder("/q", c)).get("Images");

        ObservableLauncher.INSTANCE.startFileUpdate(true, "Images", a);
        awaitState("1 | 100 B");
        assertEquals(1, images.getSingleSelectedItems());
        assertEquals(100, images.getSingleSelectedSize());
        ObservableLauncher.startCategorySelection(true, "Images");
        // Selecting the category takes all three files of both folders: 100 + 200 + 300 = 600
        // bytes.
        awaitState("3 | 600 B");
        assertEquals(3, images.getSingleSelectedItems());
        assertEquals(600, images.getSingleSelectedSize());

        ObservableLauncher.startCategorySelection(false, "Images");
        awaitState("0 | 0 Bytes");
        // Run directly on the calling thread rather than through the launcher. Selecting by the
        // date that a and c share gives 2 items and 100 + 300 = 400 bytes.
        new SelectionUpdateTask(true, "Images", "2024-01-01", 1).call();
        assertEquals(2, images.getSingleSelectedItems());
        assertEquals(400, images.getSingleSelectedSize());
        ObservableLauncher.INSTANCE.startFolderSelection(false, "Images", "/p");
        // Deselecting /p leaves only c from /q at 300 bytes, and /p keeps no single selection of
        // its own.
        awaitState("1 | 300 B");
        assertEquals(0, images.getFolderList().get(0).getSingleSelectedItems());
        assertEquals(0, images.getFolderList().get(0).getSingleSelectedSize());
    }
}
