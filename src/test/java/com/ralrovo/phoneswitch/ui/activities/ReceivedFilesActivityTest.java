/*
 * Runs the whole pending-import flow for a received contacts file. A test provider registered
 * under the contacts authority records every data row inserted into it. The first test writes the
 * received JSON file, records a finished transfer through DeviceUtils.onTransferFinished, and then
 * walks from the notifications screen's pending list to ReceivedFilesActivity and its import
 * button. It waits for two contact rows and for the transfer's import flag in HistoryStore to
 * clear. The second test imports a category with no files and expects no activity to start. The
 * history file on disk is deleted both before and after each test.
 */
package com.ralrovo.phoneswitch.ui.activities;

import static app.datahelper.DataTests.await;
import static app.datahelper.DataTests.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FileData;
import com.example.transferdatamodel.models.FoldersData;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.apps.PendingReceivedFragment;
import app.filebrowser.DeviceUtils;
import app.filebrowser.HistoryStore;

/** A pending import, opened from the notifications: the received contacts file is imported into the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class ReceivedFilesActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone's contacts store: it keeps the data rows it is given. */
    public static class Contacts extends ContentProvider {
        /**
         * Static so the test can read the rows whatever provider instance Robolectric created; it
         * is cleared at the start of the import test.
         */
        static final List<ContentValues> DATA = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only rows for the Data URI are kept. Every insert returns an ID of the list size
            // plus one, so the first insert gets ID 1.
            if (uri.equals(ContactsContract.Data.CONTENT_URI)) DATA.add(values);
            return ContentUris.withAppendedId(uri, DATA.size() + 1);
        }

        /**
         * The remaining operations do nothing: query returns no cursor and update and delete
         * report zero rows.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Other tests read the same history file. */
    @After
    public void tearDown() {
        HistoryStore.getHistoryFile().delete();
    }

    @Test
    public void importsTheReceivedContactsIntoThePhone() throws Exception {
        ShadowEnvironment.addExternalDir("emulated/0");
        Contacts.DATA.clear();
        // Sets up Picasso's provider, which gives Picasso the application context before any
        // screen loads images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        HistoryStore.getHistoryFile().delete();
        // Registered under ContactsContract.AUTHORITY, so the app's contact inserts land in DATA
        // instead of a real contacts store.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        // The sender's file path; the file itself arrived under "Clone Phone".
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File received = new File(root, "Clone Phone/Switch/Contacts_1.txt");
        received.getParentFile().mkdirs();
        // One contact with a given name and a number, which the import is expected to turn into
        // two data rows: the name first, then the phone.
        Files.write(received.toPath(), "{\"contactsList\":[{\"givenName\":\"Ann\",\"number\":\"5550101\"}]}".getBytes(StandardCharsets.UTF_8));
        FileData file = new FileData();
        file.setFilePath(root + "/Switch/Contacts_1.txt");
        FoldersData folder = new FoldersData();
        folder.getFileDataList().add(file);
        CategoryData contacts = new CategoryData();
        contacts.setCategoryName(app.getString(R.string.contacts));
        // The import flag marks the category as still waiting, which is what puts the transfer in
        // the pending list.
        contacts.setImport(true);
        contacts.getFolderList().add(folder);
        HashMap<String, CategoryData> categories = new HashMap<>();
        categories.put(contacts.getCategoryName(), contacts);
        // Saves the transfer with its category map to the history file, the same history the
        // notifications screen reads.
        DeviceUtils.onTransferFinished(app, false, "Galaxy", "android", 60, null, categories, 1);
        // The transfer's date string is the key under which its entries are stored in the device's
        // list map; the last assertion looks it up again.
        String key = HistoryStore.getDeviceTransferInfoList(app).get(0).getLastTransferDate();

        // Notifications → pending imports → the transfer's "next" arrow.
        NotificationActivity notices = Robolectric.buildActivity(NotificationActivity.class,
                new Intent().putExtra("from_pending_import", true)).setup().get();
        // The first PendingReceivedFragment in the notifications screen; requireView throws if the
        // fragment has no view yet.
        View pending = notices.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PendingReceivedFragment).findFirst().get().requireView();
        RecyclerView days = pending.findViewById(R.id.rv_pause);
        // Waits until the outer list shows one day row and that row's nested list shows one
        // transfer row, so the arrow exists before it is clicked.
        await(() -> laidOut(days).getChildCount() == 1
                && laidOut((RecyclerView) days.getChildAt(0).findViewById(R.id.rv_history_item)).getChildCount() == 1);
        ((RecyclerView) days.getChildAt(0).findViewById(R.id.rv_history_item)).getChildAt(0).findViewById(R.id.iv_next).performClick();

        // Built from the intent the arrow started, so ReceivedFilesActivity gets the same extras
        // it would get in the app.
        ReceivedFilesActivity activity = Robolectric.buildActivity(ReceivedFilesActivity.class,
                shadowOf(notices).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_category_import);
        await(() -> laidOut(list).getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.btn_import).performClick();

        // The import runs asynchronously, so the test waits until both rows have reached the
        // provider.
        await(() -> Contacts.DATA.size() == 2);
        assertEquals("Ann", Contacts.DATA.get(0).getAsString(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
        assertEquals("5550101", Contacts.DATA.get(1).getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
        // The transfer no longer waits for an import.
        await(() -> !HistoryStore.getDeviceTransferInfoList(app).get(0).getListMap().get(key).get(0)
                .getSendDataMap().get(contacts.getCategoryName()).getImport());
    }

    @Test
    public void importOfACategoryWithNoReceivedFileDoesNothing() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        HistoryStore.getHistoryFile().delete();
        // The category has no folders or files, and the screen is opened directly with the
        // transfer's key.
        CategoryData calendar = new CategoryData();
        calendar.setCategoryName(app.getString(R.string.calendar));
        calendar.setImport(true);
        HashMap<String, CategoryData> categories = new HashMap<>();
        categories.put(calendar.getCategoryName(), calendar);
        DeviceUtils.onTransferFinished(app, false, "Galaxy", "android", 60, null, categories, 1);
        String key = HistoryStore.getDeviceTransferInfoList(app).get(0).getLastTransferDate();

        ReceivedFilesActivity activity = Robolectric.buildActivity(ReceivedFilesActivity.class,
                new Intent().putExtra("key", key)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_category_import);
        await(() -> laidOut(list).getChildCount() == 1);
        // Clears anything started while the screen was set up, so the null check concerns only the
        // click.
        shadowOf(activity).clearNextStartedActivities();
        list.getChildAt(0).findViewById(R.id.btn_import).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
