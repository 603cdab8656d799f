/*
 * Handles a click on a category row of CategoryAdapter2. When the row's button shows the imports
 * label, the first file's path goes to the adapter's clickHandler, and a path that no longer
 * exists is moved under the "Clone Phone" folder on external storage. Otherwise folderName is
 * compared with resource strings to open the contacts picker, the call log, the calendar app or a
 * messaging app, and AdFlags.enabled is cleared before each of these launches. Categories that
 * have folders open SendActivity, and all remaining rows show a "No file found" toast.
 */
package app.transfer.ui2;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.example.transferdatamodel.models.FileData;
import com.example.transferdatamodel.models.FoldersData;
import com.ralrovo.phoneswitch.ui.activities.send.SendActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import ads.AdFlags;
import app.datahelper.StorageHelper;

import java.io.File;
import java.util.ArrayList;

public final class FolderItemClickListener implements View.OnClickListener {
    public final int position;
    public final CategoryAdapter2 adapter;
    public final CategoryAdapter2.CategoryViewHolder holder;
    /**
     * Compared against localized resource strings, so a match depends on the text of the current
     * locale.
     */
    public final String folderName;

    @Override
    public final void onClick(View v) {
        // Positions at or past the end of the category list are ignored.
        if (position < adapter.categories.size()) {
            // The button's text, not a flag, decides between the import path and the browse
            // branches.
            if (holder.importButton.getText().equals(adapter.context.getResources().getText(R.string.imports))) {
                ArrayList<FoldersData> folderList = adapter.categories.get(position).getFolderList();
                FoldersData firstFolder;
                ArrayList<FileData> fileDataList;
                FileData firstFile;
                String path;
                // Walks to folderList[0].fileDataList[0]; any null or empty step leaves path as
                // null.
                if (folderList != null && !folderList.isEmpty() && (firstFolder = folderList.get(0)) != null
                        && (fileDataList = firstFolder.getFileDataList()) != null
                        && !fileDataList.isEmpty() && (firstFile = fileDataList.get(0)) != null) {
                    path = firstFile.getFilePath();
                } else {
                    path = null;
                }
                System.out.print("Import filepath " + path);
                // Only a path missing on disk is rewritten. The external storage root prefix is
                // cut by its length, so the path must be at least that long.
                if (path != null && !new File(path).exists()) {
                    // Map the path into the Clone Phone folder on external storage
                    String relativePath = path.substring(
                            Environment.getExternalStorageDirectory().getAbsolutePath().length(), path.length());
                    path = Environment.getExternalStorageDirectory().getAbsolutePath() +
                            File.separator + "Clone Phone" + relativePath;
                }

                // With no path found, the import click does nothing.
                if (path != null) {
                    adapter.clickHandler.onFolderClick(path, position);
                }
            } else if (adapter.context.getResources().getString(R.string.contacts).equals(folderName)) {
                AdFlags.enabled = false;
                // Opens the contacts app in pick mode, limited to phone-number entries.
                Uri uri = Uri.parse("content://contacts");
                Intent intent = new Intent(Intent.ACTION_PICK, uri);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                adapter.context.startActivity(intent);
            } else if (adapter.context.getResources().getString(R.string.call_logs_title).equals(folderName)) {
                AdFlags.enabled = false;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("content://call_log/calls"));
                adapter.context.startActivity(intent);
            } else if (adapter.context.getResources().getString(R.string.calendar).equals(folderName)) {
                AdFlags.enabled = false;
                // Launches the calendar by its package name.
                Intent i = adapter.context.getPackageManager().
                        getLaunchIntentForPackage("com.google.android.calendar");
                adapter.context.startActivity(i);
            } else if (adapter.context.getResources().getString(R.string.sms).equals(folderName)) {
                AdFlags.enabled = false;
                // Lets the system resolve the default messaging app through its category.
                Intent sendIntent = new Intent(Intent.ACTION_MAIN);
                sendIntent.addCategory(Intent.CATEGORY_APP_MESSAGING);
                adapter.context.startActivity(sendIntent);
            } else if (adapter.categories.get(position).getFolderList() != null &&
                    adapter.categories.get(position).getFolderList().size() > 0) {
                // Publishes state 3 on the shared progress LiveData before SendActivity starts.
                StorageHelper.progressLive.setValue(3);

                Log.d("FolderFragment1", String.valueOf(position));
                // The extras carry the category title, the import-mode flag, the folder name and
                // this row's category name.
                adapter.context.startActivity(new Intent(adapter.context, SendActivity.class)
                        .putExtra("key", adapter.categoryTitle)
                        .putExtra("fromTransferHistory", adapter.showImport)
                        .putExtra("folderList", folderName)
                        .putExtra("categoryType", adapter.categories.get(position).getCategoryName())
                );
            } else {
                // Reached when no launch target matched and the category has no folders.
                Toast.makeText(adapter.context, "No file found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public FolderItemClickListener(int position, CategoryAdapter2 adapter,
                                   CategoryAdapter2.CategoryViewHolder holder, String folderName) {
        this.position = position;
        this.adapter = adapter;
        this.holder = holder;
        this.folderName = folderName;
    }
}
