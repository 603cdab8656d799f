/*
 * Records transfers with DeviceUtils.onTransferFinished into the file that HistoryStore reads,
 * then opens TransferHistoryActivity and drives its first fragment: listing rows, selecting and
 * bulk-deleting them, and expanding a row's categories. rows flattens the nested lists, a
 * RecyclerView of date sections whose children each hold a RecyclerView of transfers, into the
 * transfer rows on screen. DataTests.await retries a condition until the background work and the
 * UI have caught up. Each test deletes the history file before recording, and tearDown deletes it
 * afterwards.
 */
package app.observers;

import static app.datahelper.DataTests.await;
import static app.datahelper.DataTests.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.transferdatamodel.models.CategoryData;
import com.ralrovo.phoneswitch.ui.activities.TransferHistoryActivity;
import com.squareup.picasso.PicassoProvider;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.filebrowser.DeviceUtils;
import app.filebrowser.HistoryStore;

/** Home → History: the transfers the app recorded are listed, and a bulk delete removes only the selected one. */
@RunWith(RobolectricTestRunner.class)
public class TransferHistoryFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The transfer rows of every date section, laid out as on a phone screen. */
    private static List<View> rows(TransferHistoryFragment fragment) {
        List<View> rows = new ArrayList<>();
        RecyclerView sections = fragment.requireView().findViewById(R.id.rv_sharing_history);
        // A hidden section list means there is no history, so an empty list is returned without
        // laying anything out.
        if (sections.getVisibility() != View.VISIBLE) return rows;
        // Laying out the sections creates their child views; before that getChildCount would be
        // zero.
        laidOut(sections);
        for (int i = 0; i < sections.getChildCount(); i++) {
            RecyclerView list = sections.getChildAt(i).findViewById(R.id.rv_transfer_history);
            for (int j = 0; j < list.getChildCount(); j++) rows.add(list.getChildAt(j));
        }
        return rows;
    }

    /** Other tests read the same history file. */
    @After
    public void tearDown() {
        HistoryStore.getHistoryFile().delete();
    }

    @Test
    public void listsBothTransfersAndDeletesOnlyTheSelectedOne() throws Exception {
        ShadowEnvironment.addExternalDir("emulated/0");
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Starts from an empty history so only the transfers below are listed.
        HistoryStore.getHistoryFile().delete();
        DeviceUtils.onTransferFinished(app, true, "Pixel", "android", 1000, null, null, 1);
        // Advances the Robolectric clock five minutes so the second transfer is recorded at a
        // later time than the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        DeviceUtils.onTransferFinished(app, false, "Galaxy", "android", 2000, null, null, 2);

        TransferHistoryActivity activity = Robolectric.buildActivity(TransferHistoryActivity.class).setup().get();
        // Assumes the history fragment is the first fragment the activity adds.
        TransferHistoryFragment fragment = (TransferHistoryFragment) activity.getSupportFragmentManager().getFragments().get(0);
        await(() -> rows(fragment).size() == 2);

        // Puts the list into selection mode so each row shows its checkbox.
        fragment.requireView().findViewById(R.id.txt_clean_history).performClick();
        // The row is found by the end of its name text, which ends with the device name.
        View pixel = rows(fragment).stream().filter(row -> ((TextView) row.findViewById(R.id.txt_sharing_name))
                .getText().toString().endsWith("Pixel")).findFirst().get();
        pixel.findViewById(R.id.checkbox).performClick();
        fragment.requireView().findViewById(R.id.btn_clean).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Waits until both the stored history and the list on screen are down to one transfer.
        await(() -> HistoryStore.getDeviceTransferInfoList(app).size() == 1 && rows(fragment).size() == 1);
        assertTrue(((TextView) rows(fragment).get(0).findViewById(R.id.txt_sharing_name)).getText().toString().endsWith("Galaxy"));
        // The delete bar is hidden again once the delete has finished.
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.rl_delete).getVisibility());
    }

    /** An opened transfer lists its categories, each with its own icon. */
    @Test
    public void openedTransferShowsEachCategoryWithItsIcon() throws Exception {
        ShadowEnvironment.addExternalDir("emulated/0");
        Robolectric.setupContentProvider(PicassoProvider.class);
        HistoryStore.getHistoryFile().delete();
        // A LinkedHashMap keeps the categories in the order they were added.
        Map<String, CategoryData> categories = new LinkedHashMap<>();
        for (String name : new String[]{"Audio", "Documents"}) {
            CategoryData category = new CategoryData();
            category.setCategoryName(name);
            categories.put(name, category);
        }
        DeviceUtils.onTransferFinished(app, true, "Pixel", "android", 1000, null, categories, 2);

        TransferHistoryActivity activity = Robolectric.buildActivity(TransferHistoryActivity.class).setup().get();
        TransferHistoryFragment fragment = (TransferHistoryFragment) activity.getSupportFragmentManager().getFragments().get(0);
        await(() -> rows(fragment).size() == 1);
        // The info icon expands the row's category list.
        rows(fragment).get(0).findViewById(R.id.iv_info).performClick();
        // Laid out so the category rows exist before they are read.
        RecyclerView list = laidOut((RecyclerView) rows(fragment).get(0).findViewById(R.id.rv_category));
        Map<String, Integer> icons = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            icons.put(((TextView) row.findViewById(R.id.txt_category_item)).getText().toString(),
                    shadowOf(((ImageView) row.findViewById(R.id.iv_category)).getDrawable()).getCreatedFromResId());
        }
        // Icons are looked up by category name, so the check does not depend on row order.
        assertEquals(R.drawable.ic_music, (int) icons.get("Audio"));
        assertEquals(R.drawable.ic_doc, (int) icons.get("Documents"));
    }

    @Test
    public void untickingOffersSelectAllAgainAndDeletingTheLastTransferHidesTheLoader() throws Exception {
        ShadowEnvironment.addExternalDir("emulated/0");
        Robolectric.setupContentProvider(PicassoProvider.class);
        HistoryStore.getHistoryFile().delete();
        DeviceUtils.onTransferFinished(app, true, "Pixel", "android", 1000, null, null, 1);

        TransferHistoryActivity activity = Robolectric.buildActivity(TransferHistoryActivity.class).setup().get();
        TransferHistoryFragment fragment = (TransferHistoryFragment) activity.getSupportFragmentManager().getFragments().get(0);
        await(() -> rows(fragment).size() == 1);
        TextView clean = fragment.requireView().findViewById(R.id.txt_clean_history);
        // Opens selection mode; the same text later shows the select-all or deselect-all label.
        clean.performClick();
        View box = rows(fragment).get(0).findViewById(R.id.checkbox);
        // Ticking the only row selects everything, so the label turns to deselect all; unticking
        // it turns the label back to select all.
        box.performClick();
        assertEquals(activity.getString(R.string.deselect_all), clean.getText().toString());
        box.performClick();
        assertEquals(activity.getString(R.string.select_all), clean.getText().toString());

        // Ticked again so the delete removes the last remaining transfer.
        box.performClick();
        fragment.requireView().findViewById(R.id.btn_clean).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the last transfer must show the empty state and leave the loader hidden.
        await(() -> fragment.requireView().findViewById(R.id.rv_no_history).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.rl_loading).getVisibility());
    }
}
