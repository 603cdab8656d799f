package app.datahelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.ContactsContract;

import com.evdadex.share.models.ContactItemModel;
import com.evdadex.share.models.ContactsModel;
import com.example.transferdatamodel.models.CategoryData;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class CategoryScanTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void contactsExportWritesTheContactsIntoAFolderItMakes() throws Exception {
        FakeProvider contacts = Robolectric.setupContentProvider(FakeProvider.class, ContactsContract.AUTHORITY);
        contacts.db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name, display_name_alt, has_phone_number INTEGER)");
        contacts.db.execSQL("CREATE TABLE data_phones (contact_id INTEGER, data1)");
        contacts.db.execSQL("INSERT INTO contacts VALUES (1, 'Ann', 'Ann', 1), (2, 'Bob', 'Bob', 1), (3, 'Cy', 'Cy', 0)");
        contacts.db.execSQL("INSERT INTO data_phones VALUES (1, '555-1'), (2, '555-2'), (2, '555-3')");
        File folder = MediaCollector.switchFolder;
        File[] old = folder.listFiles();
        for (File file : old == null ? new File[0] : old) file.delete();
        folder.delete();

        // as the Contacts checkbox of the category list starts it
        CategoryData category = new CategoryData();
        category.setCategoryName("Contacts");
        MediaCollector.contactsFetching = true;
        MediaCollector.contactsDone = false;
        Completable.fromAction(new CategoryScanTask(context, category, 0)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CategoryClearTask(category, 0));
        DataTests.await(() -> MediaCollector.contactsDone);

        File export = new File(category.getFolderList().get(0).getFileDataList().get(0).getFilePath());
        assertEquals(folder, export.getParentFile());
        assertTrue(export.getName().matches("Contacts_\\d+\\.txt"));
        ArrayList<String> written = new ArrayList<>();
        for (ContactItemModel item : new Gson().fromJson(new String(Files.readAllBytes(export.toPath())), ContactsModel.class).contactsList) {
            written.add(item.givenName + " " + item.number);
        }
        assertEquals(Arrays.asList("Ann 555-1", "Bob 555-2", "Bob 555-3"), written);
        assertEquals(export.length(), category.getTotalSize());
        assertSame(category, MediaCollector.categories.get("Contacts"));
        assertTrue(category.getImport());
    }
}
