/*
 * Fills one CategoryData entry, either from the device contacts (mode 0) or from the installed
 * apps that have a launcher entry (any other mode), and runs as an RxJava Action. For contacts it
 * deletes earlier Contacts_ exports from MediaCollector.switchFolder, writes every phone number of
 * every contact as one JSON document to a new file, and describes that one file as the category's
 * only folder. For apps it lists each launchable package as a FileData that points at its APK.
 * Both paths replace the category's folder list and overwrite its totals. IOException from the
 * export and NameNotFoundException from the package lookup propagate out of run.
 */
package app.datahelper;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FileData;
import com.example.transferdatamodel.models.FoldersData;
import com.google.gson.Gson;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.evdadex.share.models.ContactItemModel;
import com.evdadex.share.models.ContactsModel;
import com.evdadex.share.util.FileUtils;
import io.reactivex.rxjava3.functions.Action;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class CategoryScanTask implements Action {
    /**
     * 0 selects the contacts export; every other value selects the installed-apps listing.
     */
    public final int mode;
    public final Context context;
    /**
     * Shared entry that is filled in place; its folder list and totals are replaced, not added to.
     */
    public final CategoryData categoryData;

    @Override
    public final void run() throws PackageManager.NameNotFoundException, IOException {
        switch (this.mode) {
            case 0:
                // Contacts
                Context context = this.context;
                CategoryData categoryData = this.categoryData;
                // These checks throw before any file is touched if the task was built with a null
                // context or category.
                Intrinsics.checkNotNullParameter(context, "$mContext");
                Intrinsics.checkNotNullParameter(categoryData, "$categoryData");

                FileData fileData = new FileData();

                ArrayList<ContactItemModel> cursorContacts = new ArrayList<>();

                // Delete previously exported contact files
                // The export folder is made on first use, so the first export finds it.
                MediaCollector.switchFolder.mkdirs();
                // The listing is taken after mkdirs, so a folder created just now lists as empty
                // rather than failing.
                File[] filesList = MediaCollector.switchFolder.listFiles();
                kotlin.ranges.IntRange indices = null;
                if (filesList != null) {
                    indices = kotlin.collections.ArraysKt.getIndices(filesList);
                }
                // If listFiles returned null, indices is still null here and this check throws, so
                // no contacts are read or written.
                Intrinsics.checkNotNull(indices);
                int i = indices.getFirst();
                int i2 = indices.getLast();
                // Visits every index from indices.first through indices.last inclusive. The end test
                // comes before the increment, so if b is greater than c, nothing is deleted.
                if (i <= i2) {
                    while (true) {
                        int i3 = i + 1;
                        String mPath2 = filesList[i].getPath();
                        Intrinsics.checkNotNullExpressionValue(mPath2, "files[i].path");
                        // The test is a case-sensitive substring match on the whole path, so any
                        // file whose path contains Contacts_ is removed, not only files this task
                        // wrote.
                        if (kotlin.text.StringsKt.contains(mPath2, "Contacts_", false)) {
                            filesList[i].delete();
                        }
                        if (i == i2) {
                            break;
                        } else {
                            i = i3;
                        }
                    }
                }

                // Check if the file exists, if it does, delete it
                String mPath = MediaCollector.switchFolder.toString() + File.separator + "Contacts_" + System.currentTimeMillis() + ".txt";
                // The name carries the current time in milliseconds, giving Contacts_<millis>.txt,
                // which is unlike the names just deleted.
                File file = new File(mPath);
                if (file.exists()) {
                    file.delete();
                }

                // Create a FileWriter and BufferedWriter to write to the file
                FileWriter fw = new FileWriter(file);
                // Opening the FileWriter creates or truncates the file now, so a file exists even
                // when no contact is written.
                BufferedWriter pw = new BufferedWriter(fw);

                // The finally block closes the writer when a query or getColumnIndexOrThrow
                // throws; the exception still leaves run.
                try {
                Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

                // A null cursor or one with no rows goes to the else branch and leaves the file
                // empty.
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        // Retrieve necessary contact info
                        String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                        String displayName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                        cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE));
                        // Only contacts flagged as having a phone number get the second query; all
                        // others add nothing.
                        if (cursor.getInt(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                            // Query for phone numbers of this contact
                            Cursor pCur = context.getContentResolver().query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id},
                                    null
                            );
                            // Each phone row becomes its own entry, so a contact with two numbers
                            // appears twice under the same name.
                            while (pCur != null && pCur.moveToNext()) {
                                // Retrieve the phone number and add the contact to the list
                                String phoneNumber = pCur.getString(pCur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                ContactItemModel contactsListModel = new ContactItemModel();
                                contactsListModel.givenName = displayName;
                                contactsListModel.number = phoneNumber;
                                cursorContacts.add(contactsListModel);
                            }
                            if (pCur != null) {
                                pCur.close();
                            }
                        }
                    }
                    // Close the cursor, write the contacts as JSON and close the writer
                    cursor.close();
                    Gson gson = new Gson();
                    ContactsModel contactsModel = new ContactsModel();
                    contactsModel.contactsList = cursorContacts;
                    // All numbers are serialized in one write after the loop, so a failure during
                    // the scan leaves the file empty, not partly written.
                    pw.write(gson.toJson(contactsModel));
                } else {
                    // Log message when no contacts are found
                    Log.d("TAG", "No Contacts in Your Phone");
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                } finally {
                    // Closing flushes the buffered JSON, and it must happen before file.length()
                    // below, or the reported size would leave out the text still in the buffer.
                    pw.close();
                }
                // The size is read from the file on disk; with no contacts it is 0, and the file
                // is still reported as one item.
                fileData.setTotalSize(file.length());
                fileData.setTotalSizeTxt(FileUtils.formatFileSize(fileData.getTotalSize()));
                fileData.setFileName(file.getName());
                fileData.setFilePath(file.getPath());
                // The export is always a single file, so the counts are 1 whether there are zero
                // or many contacts.
                fileData.setTotalItems(1);
                fileData.setSelectedItems(1);
                fileData.setSelection(true);
                fileData.setCategoryName(categoryData.getCategoryName());
                ArrayList<FileData> list = new ArrayList<>();
                list.add(fileData);
                FoldersData foldersData = new FoldersData();
                foldersData.setFolderName(context.getString(R.string.contacts));
                foldersData.setSelectedSize(fileData.getTotalSize());
                foldersData.setTotalSize(fileData.getTotalSize());
                foldersData.setTotalSizeTxt(fileData.getTotalSizeTxt());
                foldersData.setFileDataList(list);
                foldersData.setTotalItems(list.size());
                foldersData.setSelectedItems(list.size());
                foldersData.setSelection(true);
                ArrayList<FoldersData> tempList = new ArrayList<>();
                tempList.add(foldersData);
                // A fresh list replaces any earlier folders, so running the task again leaves one
                // contacts folder, not two.
                categoryData.setFolderList(new ArrayList<>());
                ArrayList<FoldersData> folderList = categoryData.getFolderList();
                if (folderList != null) {
                    folderList.addAll(tempList);
                }
                // Totals are set rather than summed, so they describe only this export.
                categoryData.setTotalSize(fileData.getTotalSize());
                categoryData.setTotalSizeTxt(fileData.getTotalSizeTxt());
                categoryData.setTotalItems(list.size());
                categoryData.setSelectedItems(list.size());
                categoryData.setSelection(true);
                // The contacts path sets the import flag; the apps path does not touch it.
                categoryData.setImport(true);

                return;
            default:
                // Installed apps
                Context context1 = this.context;
                CategoryData categoryData1 = this.categoryData;
                Intrinsics.checkNotNullParameter(context1, "$mContext");
                Intrinsics.checkNotNullParameter(categoryData1, "$categoryData");
                PackageManager pm = context1.getPackageManager();
                long total = 0L;
                int countTemp = 0;
                List<ApplicationInfo> packages = null;
                if (pm != null) {
                    packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                }
                ArrayList<FileData> tempList2 = new ArrayList<>();
                // If getPackageManager returned null, packages is still null and this check
                // throws.
                Intrinsics.checkNotNull(packages);
                for (ApplicationInfo packageInfo : packages) {
                    Intrinsics.checkNotNull(packageInfo != null ? packageInfo.packageName : null);
                    // Packages with no launch intent are skipped, so services and libraries
                    // without a launcher activity are not listed.
                    Intent intent = pm.getLaunchIntentForPackage(packageInfo != null ? packageInfo.packageName : null);
                    if (intent != null) {
                        FileData sizeModelTemp = new FileData();

                        // An app signed with the same certificate as the android platform package
                        // is marked as a system app; only apps that are not system apps get a
                        // selected count of 1 here.
                        if (pm.checkSignatures("android", packageInfo.packageName) == PackageManager.SIGNATURE_MATCH) {
                            sizeModelTemp.setSelection(true);
                            sizeModelTemp.setSystemApps(true);
                        } else {
                            sizeModelTemp.setSelectedItems(1);
                            sizeModelTemp.setSelection(true);
                            sizeModelTemp.setSystemApps(false);
                        }

                        // The counter grows for every listed app, system or not, so it always
                        // equals tempList2.size().
                        countTemp++;
                        // Only the file at publicSourceDir is measured, so the reported size is
                        // that single APK's length.
                        File ff = new File(packageInfo.publicSourceDir);
                        // A package that is removed between the listing and this lookup makes it
                        // throw NameNotFoundException, which ends run.
                        ApplicationInfo applicationInfo = pm.getApplicationInfo(packageInfo.packageName, PackageManager.GET_META_DATA);
                        CharSequence sequence = pm.getApplicationLabel(applicationInfo);

                        sizeModelTemp.setFileName(sequence.toString());
                        sizeModelTemp.setTotalSize(ff.length());
                        sizeModelTemp.setTotalSizeTxt(FileUtils.formatFileSize(sizeModelTemp.getTotalSize()));
                        sizeModelTemp.setFilePath(ff.getAbsolutePath());
                        sizeModelTemp.setTotalItems(1);
                        sizeModelTemp.setPackageName(packageInfo != null ? packageInfo.packageName : null);
                        sizeModelTemp.setCategoryName(categoryData1.getCategoryName());
                        // Running sum of APK sizes; for example, APKs of 10 MB and 25 MB give a
                        // total of 35 MB.
                        total += sizeModelTemp.getTotalSize();

                        tempList2.add(sizeModelTemp);
                    }
                }
                FoldersData folder1 = new FoldersData();
                folder1.setFolderName(context1.getString(R.string.apps));
                folder1.setSelectedSize(total);
                folder1.setTotalSize(total);
                folder1.setTotalSizeTxt(FileUtils.formatFileSize(total));
                folder1.setFileDataList(tempList2);
                folder1.setTotalItems(tempList2.size());
                folder1.setSelectedItems(countTemp);
                folder1.setSelection(true);
                ArrayList<FoldersData> tempList3 = new ArrayList<>();
                tempList3.add(folder1);
                // As in the contacts path, the folder list is replaced, so the apps folder is
                // never duplicated.
                categoryData1.setFolderList(new ArrayList<>());
                ArrayList<FoldersData> folderList2 = categoryData1.getFolderList();
                if (folderList2 != null) {
                    folderList2.addAll(tempList3);
                }
                categoryData1.setTotalSize(total);
                categoryData1.setTotalSizeTxt(folder1.getTotalSizeTxt());
                categoryData1.setTotalItems(tempList2.size());
                categoryData1.setSelectedItems(countTemp);
                categoryData1.setSelection(true);

                return;

        }
    }

    /**
     * Any mode other than 0 runs the installed-apps path.
     */
    public CategoryScanTask(Context context, CategoryData categoryData, int i) {

        this.mode = i;
        this.context = context;
        this.categoryData = categoryData;

    }
}
