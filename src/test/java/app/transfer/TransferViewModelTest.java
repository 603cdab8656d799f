/*
 * Checks that completing the last file of a transfer saves a received-files record with the
 * sender's name, the total size and the categories. The test loads one 300-byte "Images" entry and
 * its category into the shared TransferViewModel. It clears the received-files preferences and
 * reports position 0 as completed. The record is written off the main thread, so the test polls
 * until the key named by "Last_saved_key" is present. Then it decodes that entry from JSON.
 */
package app.transfer;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.evdadex.share.models.FileData;
import com.evdadex.share.models.ReceivedFilesData;
import com.example.transferdatamodel.models.CategoryData;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import app.filebrowser.ReceivedFilesStore;

@RunWith(RobolectricTestRunner.class)
public class TransferViewModelTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void receivingTheLastFileRecordsTheTransfer() throws Exception {
        FileData entry = new FileData();
        entry.setCategoryData("Images");
        entry.setTotalFileSize(300);
        CategoryData images = new CategoryData();
        images.setCategoryName("Images");
        HashMap<String, CategoryData> map = new HashMap<>();
        map.put("Images", images);
        // TransferViewModel is a shared singleton and its appContext is static, so both are set
        // before use.
        TransferViewModel model = TransferViewModel.instance;
        TransferViewModel.appContext = context;
        model.setFileDataList(new ArrayList<>(Arrays.asList(entry)));
        model.setCategoryMap(map);
        SharedPreferences received = ReceivedFilesStore.prefs(context);
        // Clearing the store means "Last_saved_key" can only name the record this test creates.
        received.edit().clear().commit();

        Bundle last = new Bundle();
        last.putInt("POSITION", 0);
        // Position 0 is the only, and so the last, entry in the file list.
        model.onFileCompleted(last, context, "Peer", "Android", false);
        // the task stores Last_saved_key before the entry it names, so wait for the entry itself
        for (int i = 0; i < 500 && !received.contains(received.getString("Last_saved_key", "-")); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        // Two lookups: "Last_saved_key" holds the key, and that key holds the record as JSON.
        ReceivedFilesData saved = new Gson().fromJson(received.getString(received.getString("Last_saved_key", ""), ""), ReceivedFilesData.class);
        assertEquals("Peer", saved.getSenderDevice());
        // 300 is the total size set on the entry above.
        assertEquals(300L, (long) saved.getTotalTransferSize());
        assertEquals("Images", saved.getCategoryData().get(0).getCategoryName());
    }
}
