/*
 * Robolectric tests of the clone-phone send screen. They run over a fake media store holding two 2
 * KB camera images, with the io scheduler made synchronous and all-files access allowed. setUp
 * opens the activity and waits for the Images row and for image fetching to end, so every test
 * begins on the category list. Helpers take the fragment in the container, find the first
 * RecyclerView in its views, and pick rows by their title text. The tests tick categories,
 * folders, files and apps, go back up through the fragments, and check that the rows, toolbar
 * count, totals and the view model's file list agree. The export test fills SQL-backed fake
 * providers for contacts, calendar, SMS and call logs, and reads the files the exports write.
 */
package com.ralrovo.phoneswitch.ui.activities.send;

import org.robolectric.shadows.ShadowEnvironment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static app.datahelper.DataTests.await;
import static app.datahelper.DataTests.laidOut;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Process;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdadex.share.activity.SenderDeviceActivity;
import com.example.transferdatamodel.models.FileData;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.apps.AppsFragment;
import app.apps.CategoryFragment;
import app.apps.FileListFragment;
import app.apps.FolderFragment;
import app.datahelper.FakeMediaStore;
import app.datahelper.FakeProvider;
import app.datahelper.MediaCollector;
import app.datahelper.StorageHelper;
import app.transfer.TransferViewModel;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** Clone phone, mode 0: the categories of a scan, a folder and its files, apps, and the exports of contacts, calendar, SMS and call logs. */
@RunWith(RobolectricTestRunner.class)
public class SendActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh activity is built in setUp for each test.
     */
    private SendActivity activity;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.addExternalDir("emulated/0");
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        FakeMediaStore.install();
        // Two images of 2048 bytes in one Camera folder: a single folder of 2 items, and 2 KB once
        // one is picked.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        FakeMediaStore.addImage(camera, "a.jpg", 2048);
        FakeMediaStore.addImage(camera, "b.jpg", 2048);
        // Scan flags and progress are static, so they are reset before each activity is built.
        MediaCollector.INSTANCE.resetFlags();
        StorageHelper.progressLive.setValue(0);
        activity = Robolectric.buildActivity(SendActivity.class).setup().get();
        // row returns null until the shown list is laid out with an Images row, so this waits for
        // the list as well as for the fetch.
        await(() -> row("Images") != null && !MediaCollector.imagesFetching);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private Fragment top() {
        // Null until a fragment has been added to the container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The row of the shown list whose title is the given text. */
    private View row(String title) {
        RecyclerView list = list();
        if (list == null) return null;
        // Only children the list has laid out are searched, so a row that is off screen gives
        // null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.txt_category_title);
            if (text != null && title.equals(text.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /** The list of the shown fragment, laid out. */
    private RecyclerView list() {
        Fragment fragment = top();
        // Null when no fragment or view is shown yet, so callers can poll it through await.
        RecyclerView list = fragment == null || fragment.getView() == null ? null : findList(fragment.getView());
        return list == null ? null : laidOut(list);
    }

    private String toolbarCount() {
        return ((TextView) activity.findViewById(R.id.txt_total_folder_selected)).getText().toString();
    }

    /**
     * Depth-first search that returns the first RecyclerView it meets, the root included; with
     * several lists, the one earliest in child order wins.
     */
    private static RecyclerView findList(View root) {
        if (root instanceof RecyclerView) return (RecyclerView) root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String detail(View row) {
        return ((TextView) row.findViewById(R.id.txt_cateogry_detail)).getText().toString();
    }

    @Test
    public void scannedCategoriesAreListedAndTickingOneUpdatesCountAndSize() throws Exception {
        // Every scanned image starts selected, so the row reads 2/2 items.
        assertTrue(detail(row("Images")).startsWith("2/2 items"));
        // Unticking the category clears all its files, so the row drops to 0/2 and the selected
        // total to zero.
        row("Images").findViewById(R.id.cb_selection).performClick();
        await(() -> detail(row("Images")).startsWith("0/2 items"));
        TextView selected = activity.findViewById(R.id.txt_total_data_selected);
        assertTrue(selected.getText().toString().startsWith("0 "));
        assertFalse(StorageHelper.categoryMap.get("Images").isSelection());
    }

    @Test
    public void aFolderAndItsFilesCanBePicked() throws Exception {
        // Tapping the card, not the checkbox, opens the Images folders in the container.
        row("Images").findViewById(R.id.card_view).performClick();
        await(() -> top() instanceof FolderFragment && row("Camera") != null);
        assertTrue(detail(row("Camera")).startsWith("2/2 items"));
        // Unticking Camera clears both files, so a single file can then be picked.
        row("Camera").findViewById(R.id.cb_selection).performClick();
        await(() -> detail(row("Camera")).startsWith("0/2 items"));

        row("Camera").findViewById(R.id.card_view).performClick();
        await(() -> top() instanceof FileListFragment && list().getChildCount() == 2);
        // Picking the second file gives 1/2 in the toolbar and marks that file's entry, index 1 in
        // the first Images folder, as selected.
        list().getChildAt(1).findViewById(R.id.click_image).performClick();
        await(() -> "1/2".equals(toolbarCount()));
        assertTrue(((CheckBox) list().getChildAt(1).findViewById(R.id.checkbox_file)).isChecked());
        FileData picked = StorageHelper.categoryMap.get("Images").getFolderList().get(0).getFileDataList().get(1);
        assertTrue(picked.isSelection());

        // Back to the folders, then the categories: the rows and the total follow the file, and the
        // bottom button sends the pick.
        activity.onBackPressed();
        await(() -> top() instanceof FolderFragment && detail(row("Camera")).startsWith("1/2 items"));
        activity.onBackPressed();
        await(() -> top() instanceof CategoryFragment && detail(row("Images")).startsWith("1/2 items"));
        // One picked file of 2048 bytes makes the total start with 2 KB.
        assertTrue(((TextView) activity.findViewById(R.id.txt_total_data_selected)).getText().toString().startsWith("2 KB "));
        TextView share = activity.findViewById(R.id.txt_share);
        assertEquals(activity.getString(R.string.send_files), share.getText().toString());
        // Send opens a dialog, and its btn_android choice starts the sender screen with only the
        // picked file in the view model.
        share.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_android) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_android).performClick();
        assertEquals(SenderDeviceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, TransferViewModel.instance.fileDataList.size());
        assertEquals(picked.getFilePath(), TransferViewModel.instance.fileDataList.get(0).getFilePath());
    }

    @Test
    public void appsCanBePicked() throws Exception {
        // A 3000-byte file set as the package's source directories, so the app's size reads as
        // 3000.
        File apk = new File(app.getCacheDir(), "notes.apk");
        java.nio.file.Files.write(apk.toPath(), new byte[3000]);
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.publicSourceDir = apk.getPath();
        notes.applicationInfo.sourceDir = apk.getPath();
        // A MAIN/LAUNCHER filter on an activity of the package makes it answer launcher queries,
        // and the test expects it in the apps list.
        ComponentName launcher = new ComponentName(notes.packageName, notes.packageName + ".Main");
        shadowOf(app.getPackageManager()).installPackage(notes);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        row("Apps").findViewById(R.id.cb_selection).performClick();
        // Waits for the apps scan to finish and the Apps row to show something other than 0/0.
        await(() -> MediaCollector.appsDone && row("Apps") != null && !detail(row("Apps")).startsWith("0/0"));
        row("Apps").findViewById(R.id.card_view).performClick();
        await(() -> top() instanceof AppsFragment && list().getChildCount() > 0);
        View notesRow = null;
        // Looks for a shown row whose title contains notes; the last match is kept.
        for (int i = 0; i < list().getChildCount(); i++) {
            TextView name = list().getChildAt(i).findViewById(R.id.txt_category_title);
            if (name.getText().toString().contains("notes")) notesRow = list().getChildAt(i);
        }
        assertNotNull(notesRow);
        // The count before the click; waiting for any change does not depend on how many apps are
        // listed.
        String before = toolbarCount();
        notesRow.findViewById(R.id.cb_selection).performClick();
        await(() -> !before.equals(toolbarCount()));
        FileData picked = null;
        for (FileData f : StorageHelper.categoryMap.get("Apps").getFolderList().get(0).getFileDataList()) {
            if (notes.packageName.equals(f.getPackageName())) picked = f;
        }
        // The click leaves the notes entry unselected, and its size is the 3000 bytes of its
        // source file.
        assertFalse(picked.isSelection());
        assertEquals(3000L, picked.getTotalSize());

        // Back on the categories, the send bar is back in place of the apps buttons.
        activity.onBackPressed();
        await(() -> top() instanceof CategoryFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_share).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.appsNext).getVisibility());
    }

    @Test
    public void tickedExportsAreWrittenAsFiles() throws Exception {
        // Each fake provider gets tables whose columns match what the exports read.
        FakeProvider contacts = Robolectric.setupContentProvider(FakeProvider.class, ContactsContract.AUTHORITY);
        contacts.db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name, display_name_alt, has_phone_number INTEGER)");
        contacts.db.execSQL("CREATE TABLE data_phones (contact_id INTEGER, data1)");
        contacts.db.execSQL("INSERT INTO contacts VALUES (1, 'Ann', 'Ann', 1), (2, 'Bob', 'Bob', 1), (3, 'Cy', 'Cy', 0)");
        // Bob has two numbers and is exported twice, while Cy, with has_phone_number 0, is left
        // out.
        contacts.db.execSQL("INSERT INTO data_phones VALUES (1, '555-1'), (2, '555-2'), (2, '555-3')");
        FakeProvider calendar = Robolectric.setupContentProvider(FakeProvider.class, "com.android.calendar");
        calendar.db.execSQL("CREATE TABLE events (calendar_id, title, description, dtstart, dtend, eventLocation, allDay, rrule, duration)");
        calendar.db.execSQL("INSERT INTO events VALUES ('1', 'Dentist', 'check-up', '1700000000000', null, 'Main St', 0, null, 'PT1H')");
        FakeProvider sms = Robolectric.setupContentProvider(FakeProvider.class, "sms");
        sms.db.execSQL("CREATE TABLE inbox (_id INTEGER PRIMARY KEY, address, body, read, date, type)");
        sms.db.execSQL("INSERT INTO inbox VALUES (7, '555-1', 'See you at noon', '1', '1700000000000', '1')");
        FakeProvider calls = Robolectric.setupContentProvider(FakeProvider.class, CallLog.AUTHORITY);
        calls.db.execSQL("CREATE TABLE calls (number, type, date, duration)");
        calls.db.execSQL("INSERT INTO calls VALUES ('555-2', '2', '1700000000000', '75')");
        // Empties and removes the export folder, so only files from this test are in it.
        File folder = MediaCollector.switchFolder;
        File[] old = folder.listFiles();
        for (File file : old == null ? new File[0] : old) file.delete();
        folder.delete();

        row("Contacts").findViewById(R.id.cb_selection).performClick();
        row("Calendar").findViewById(R.id.cb_selection).performClick();
        row("SMS").findViewById(R.id.cb_selection).performClick();
        row("Call Logs").findViewById(R.id.cb_selection).performClick();
        // Each ticked export becomes one file, so every row reads 1/1 item.
        await(() -> detail(row("Contacts")).startsWith("1/1 item,") && detail(row("Calendar")).startsWith("1/1 item,")
                && detail(row("SMS")).startsWith("1/1 item,") && detail(row("Call Logs")).startsWith("1/1 item,"));

        File contactsFile = exported("Contacts");
        assertEquals(folder, contactsFile.getParentFile());
        assertTrue(contactsFile.getName().matches("Contacts_\\d+\\.txt"));
        // Contacts come out as JSON with one entry per number, in insertion order.
        assertEquals("{\"contactsList\":[{\"givenName\":\"Ann\",\"number\":\"555-1\"},{\"givenName\":\"Bob\",\"number\":\"555-2\"},"
                + "{\"givenName\":\"Bob\",\"number\":\"555-3\"}]}", read(contactsFile));
        File calendarFile = exported("Calendar");
        assertTrue(calendarFile.getName().matches("Calendar\\d+\\.json"));
        assertTrue(read(calendarFile).contains("\"title\":\"Dentist\",\"description\":\"check-up\",\"dtstart\":1700000000000"));
        // The calendar category's size equals the length of the written file.
        assertEquals(calendarFile.length(), StorageHelper.categoryMap.get("Calendar").getTotalSize());
        File smsFile = exported("SMS");
        assertTrue(smsFile.getName().matches("Messages\\d+\\.json"));
        assertTrue(read(smsFile).contains("\"id\":7,\"address\":\"555-1\",\"msg\":\"See you at noon\""));
        // Type and date come out as numbers while duration stays a string, as in the stored row.
        assertEquals("[{\"number\":\"555-2\",\"type\":2,\"date\":1700000000000,\"duration\":\"75\"}]", read(exported("Call Logs")));
    }

    private static File exported(String category) {
        // The path of the first file in a category's first folder; for an export, that is the file
        // it wrote.
        return new File(StorageHelper.categoryMap.get(category).getFolderList().get(0).getFileDataList().get(0).getFilePath());
    }

    private static String read(File file) throws java.io.IOException {
        // Decodes with the platform default charset; the expected contents are plain ASCII.
        return new String(java.nio.file.Files.readAllBytes(file.toPath()));
    }
}
