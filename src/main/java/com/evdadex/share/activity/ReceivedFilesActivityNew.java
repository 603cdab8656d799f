/*
 * Shows the received files of one media type as a three-column grid split into sections, and lets
 * the user select several files to delete or send. onCreate reads the media type, directory, file
 * type and count from the launching Intent, then either loads files at once or first asks for
 * storage permission. loadFiles runs FetchData and builds the adapter from the grouped result. The
 * selectedFiles list drives the check marks, the action mode title and the delete task.
 * DeleteFilesTask removes files in the background, then trims groupedFiles and the section titles
 * in place, and the number of deleted files is returned to the caller on back.
 */
package com.evdadex.share.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.permission.CallbackOrPermissionClickListener;
import app.share.BaseShareActivity;
import app.share.DeleteConfirmActivity;
import app.search.grid.SearchResultsAdapter;
import app.filebrowser.FetchData;
import app.filebrowser.HeaderSpanSizeLookup;
import app.filebrowser.MediaInfo;

import dialogs.VideoDismissListener;

public final class ReceivedFilesActivityNew extends BaseShareActivity implements ActionMode.Callback {

    /**
     * Holds the current selection. It is matched by File equality, which compares path names, so a
     * new File built from the same path string counts as already selected.
     */
    public ArrayList<File> selectedFiles = new ArrayList<>();

    public FetchData mImageLoadTask;

    public WrapContentGridLayoutManager gridLayoutManager;
    public SearchResultsAdapter mSearchResultsAdapter;
    public ActionMode actionMode;
    /**
     * Stays -1 when the Intent has no "mediaType" extra. onCreate treats that value as a reason to
     * finish.
     */
    public int mediaType = -1;
    public String mediaDirectory = null;




    public RecyclerView mSearchResultsRecyclerView;
    /**
     * The sections as FetchData delivered them, one inner list per section. The delete task edits
     * these lists in place, so they must stay index-aligned with the adapter's sectionTitles.
     */
    public List<List<MediaInfo>> groupedFiles;

    /**
     * Toggles the tapped file and updates only that cell's check mark, without refreshing the
     * adapter. The first selection starts the action mode and clearing the last one finishes it.
     * For example, tapping a second file sets the title to "2 selected".
     */
    public static void onGridItemClick(final ReceivedFilesActivityNew fileChooserActivity, final MediaInfo mediaInfo, View convertView) {


        fileChooserActivity.toggleFileSelection(mediaInfo.mediaPath);
        final View checkTextView = convertView.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
        if (fileChooserActivity.isFileSelected(mediaInfo.mediaPath)) {
            checkTextView.setVisibility(View.VISIBLE);
        } else {
            checkTextView.setVisibility(View.GONE);
        }

        // The action mode's lifetime follows the selection size. It is started once, when none is
        // open, and finished when the count drops to zero.
        boolean anyFileSelected = fileChooserActivity.selectedFiles.size() > 0;
        if (anyFileSelected) {
            if (fileChooserActivity.actionMode == null) {
                fileChooserActivity.actionMode = fileChooserActivity.startSupportActionMode(fileChooserActivity);
            }
        } else {
            if (fileChooserActivity.actionMode != null) {
                fileChooserActivity.actionMode.finish();
                // onDestroyActionMode clears the field as well.
                // Clear it explicitly so the next selection starts a new mode.
                fileChooserActivity.clearActionMode();
            }
        }
        if (fileChooserActivity.actionMode != null) {
            fileChooserActivity.actionMode.setTitle(fileChooserActivity.selectedFiles.size() + " selected");
        }
    }




    /**
     * The files have arrived: the loading dialog closes.
     */
    public final void onCloseRequested() {
        dismissProgress();
    }

    /**
     * Only forgets the reference and does not finish the mode. Callers that also need the bar
     * closed must call finish themselves.
     */
    public final void clearActionMode() {
        if (actionMode != null) {
            actionMode = null;
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar aBar = getSupportActionBar();
        if (aBar != null) {
            aBar.setDisplayHomeAsUpEnabled(true);
        }
        // The file type and count extras feed the title string. The count is read again after
        // deletes to work out how many files remain.
        mediaType = getIntent().getIntExtra("mediaType", -1);
        mediaDirectory = getIntent().getStringExtra("mediaDirectory");
        setTitle(getString(R.string.file_count, getIntent().getStringExtra("fileType"), getIntent().getIntExtra("fileCount",0)));
        if (mediaType == -1) {
            finish();
        }

        showProgressDialog(null);
        mSearchResultsRecyclerView = findViewById(R.id.list);
        gridLayoutManager = new WrapContentGridLayoutManager(this, 1);
        gridLayoutManager = new WrapContentGridLayoutManager(this, 3);
        if (mSearchResultsRecyclerView != null) {
            mSearchResultsRecyclerView.setVisibility(View.VISIBLE);
            mSearchResultsRecyclerView.setLayoutManager(gridLayoutManager);
        }
        showProgressDialog(null);

        // Loading waits for the permission result when the permission is missing. Request code 199
        // is matched again in onRequestPermissionsResult.
        boolean hasFileReadPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (hasFileReadPermission) {
            loadFiles();
        } else {
            ActivityCompat.requestPermissions(this,
                            new String[]
                            { Manifest.permission.WRITE_EXTERNAL_STORAGE   }
                            , 199);
        }
    }

    public final void loadFiles() {
        // A new task starts only when none exists or the last one has finished, so a second call
        // made while loading is ignored.
        if(mImageLoadTask==null || mImageLoadTask.getStatus()== AsyncTask.Status.FINISHED) {
            mImageLoadTask = new FetchData(this, new FetchData.GroupResultListener() {
                @Override
                public void onGroupsReady(List<String> mediaInfoList,List<List<MediaInfo>> groupedList) {
                    // Stored before the empty check so the select-all and delete paths can walk
                    // the same lists the adapter shows.
                    groupedFiles=groupedList;
                    onCloseRequested();
                    // An empty or null result leaves no adapter set, and the user only sees a
                    // short toast.
                    if(groupedList == null || groupedList.size()==0){
                        String message = getResources().getString(R.string.no_data);
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        // Initialize and set the adapter
                        mSearchResultsAdapter = new SearchResultsAdapter(ReceivedFilesActivityNew.this, mediaInfoList,groupedList);
                        mSearchResultsAdapter.clickListener = new ReceivedFilesHolder(ReceivedFilesActivityNew.this,groupedList);
                        mSearchResultsAdapter.longClickListener = new ReceivedFilesListHolder(ReceivedFilesActivityNew.this,groupedList);
                        mSearchResultsAdapter.layoutManager = gridLayoutManager;
                        if (gridLayoutManager != null) {
                            // The header lookup lets section header rows span the full width of
                            // the three-column grid.
                            gridLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(mSearchResultsAdapter));
                        }
                        mSearchResultsRecyclerView.setAdapter(mSearchResultsAdapter);
                    }
                }

                @Override
                public void onListReady(List<MediaInfo> mediaInfoList){
                }
            },mediaType,mediaDirectory);

            mImageLoadTask.execute(1003, mediaType);
        }
    }


    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Clears the translucent status bar flag and paints the bar with the dark primary color
        // while the selection bar is shown. Delete and copy are forced into the bar instead of the
        // overflow menu.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        final MenuItem menuDelete = menu.findItem(R.id.action_delete);
        menuDelete.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        final MenuItem menuShare = menu.findItem(R.id.action_copy);
        menuShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater menuInflater = mode.getMenuInflater();
        menuInflater.inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Runs whenever the mode ends, whether by back, by the close button or by a finish call. It
     * empties the selection and refreshes every cell so no check marks stay visible.
     */
    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        clearActionMode();
        if (selectedFiles.size() > 0) {
            selectedFiles.clear();
            mSearchResultsAdapter.notifyDataSetChanged();
        }
    }

    public ActionMode pendingActionMode;
    public ProgressDialog deleteProgressDialog;
    /**
     * Counts files removed across all delete runs on this screen. It is subtracted from the
     * Intent's file count for the title and returned as "count" on back.
     */
    public int deletedCount;
    public static final int DEFAULT_VALUE = 0;
    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            // The mode is kept so the delete task can finish it once the confirmation screen
            // returns OK. A cancelled confirmation leaves the mode and selection as they were.
            pendingActionMode = mode;
            Intent i = new Intent(this, DeleteConfirmActivity.class);
            startActivityForResult(i, 1018);
        } else if (item.getItemId() == R.id.action_copy) {
            // The selected files travel to the sender screen as the "files_list" extra. Finishing
            // the mode afterwards clears the selection through onDestroyActionMode.
            Intent intent = new Intent(ReceivedFilesActivityNew.this, SenderDeviceActivity.class);
            intent.putExtra("files_list", selectedFiles);
            startActivity(intent);
            mode.finish();
        }else if (item.getItemId() == R.id.action_select_all) {
            for (List<MediaInfo> group : groupedFiles) {
                for (int i = 0; i < group.size(); i++) {
                    MediaInfo fileEntry = group.get(i);
                    // Adds only files not yet selected, so select-all never toggles a file off.
                    // Nothing is selected when no action mode is open.
                    if (actionMode != null && !isFileSelected(fileEntry.mediaPath)) {
                        toggleFileSelection(fileEntry.mediaPath);
                    }
                }
            }
            mSearchResultsAdapter.notifyDataSetChanged();
            if(actionMode!=null) {
                actionMode.setTitle(selectedFiles.size() + " selected");
            }
        }else if (item.getItemId() == R.id.action_deselect_all) {
            for (List<MediaInfo> group : groupedFiles) {
                for (int i = 0; i < group.size(); i++) {
                    MediaInfo fileEntry = group.get(i);
                    // Mirrors select-all: only selected files are toggled, which removes each one.
                    // The loop leaves the mode open with "0 selected" as its title.
                    if (actionMode != null && isFileSelected(fileEntry.mediaPath)) {
                        toggleFileSelection(fileEntry.mediaPath);
                    }
                }
            }
            mSearchResultsAdapter.notifyDataSetChanged();
            if(actionMode!=null) {
                actionMode.setTitle(selectedFiles.size() + " selected");
            }
        }
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Deletion starts only after the confirmation screen for request 1018 reports RESULT_OK.
        // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
        if (requestCode == 1018 && resultCode == RESULT_OK) {
            deleteProgressDialog = new ProgressDialog(this);
            deleteProgressDialog.setCancelable(false);
            deleteProgressDialog.setTitle(getString(R.string.moving_backups));

            deleteProgressDialog.setIndeterminate(true);
            deleteProgressDialog.show();

            new DeleteFilesTask().execute();
        }
    }

    /**
     * Runs as an AsyncTask and completes in onPostExecute once every selected file has been
     * handled. It edits groupedFiles and the adapter's section titles
     * in place.
     */
    public final class DeleteFilesTask extends AsyncTask<Void, Void, Boolean> {
        // Each deleted file with its time read before the delete. The lists the adapter shows are
        // edited in onPostExecute, on the main thread.
        public final Map<File, Long> deletedFiles = new LinkedHashMap<>();

        @Override
        public final Boolean doInBackground(Void... params) {
            for (File file : selectedFiles) {
                // The time is read before the delete because a file that no longer exists reports
                // a last-modified time of 0. That time is later used for the section title.
                long lastModifiedTime=file.lastModified();
                if (file.delete()) {
                    deletedFiles.put(file, lastModifiedTime);
                }
            }
            // Always true, so the success branch in onPostExecute runs even when some deletes
            // failed.
            return true;
        }

        @Override
        public final void onPostExecute(Boolean result) {
            // When the activity is already gone, the list and title updates are skipped.
            if (isDestroyed()) {
                return;
            }
            for (Map.Entry<File, Long> deleted : deletedFiles.entrySet()) {
                File file = deleted.getKey();
                long lastModifiedTime = deleted.getValue();
                {
                    // Sections are scanned from the last index down, so removing an emptied
                    // section never shifts an index still to be visited. For example, with
                    // sections A (2 files) and B (1 file), deleting B's only file removes index 1
                    // first and then leaves A at index 0 untouched.
                    int size = groupedFiles.size();
                    while (--size >= 0) {
                        List<MediaInfo> innerList = groupedFiles.get(size);
                        boolean removedFromGroup = false;
                        for (MediaInfo fileEntry : innerList) {
                            if (fileEntry.mediaPath.equals(file.getAbsolutePath())) {
                                innerList.remove(fileEntry);
                                removedFromGroup = true;
                                // Tells the media scanner to rescan the deleted path so the media
                                // store can drop its entry.
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                intent.setData(Uri.fromFile(new File(fileEntry.mediaPath)));
                                sendBroadcast(intent);
                                break;
                            }
                        }
                        // An emptied section loses both its list and its title at the same index,
                        // keeping groupedFiles and sectionTitles aligned.
                        if(innerList.size()==0){
                            groupedFiles.remove(innerList);
                            mSearchResultsAdapter.sectionTitles.remove(size);
                        }else if (removedFromGroup) {
                            DateFormat sdf = new SimpleDateFormat("EEEE  MMM dd, yyyy");
                            try {
                                // Formats, parses and formats again with the same pattern, so the
                                // title is a day name, month, day and year built from the deleted
                                // file's time. That is followed by the section's remaining count
                                // in parentheses.
                                final String dateString = sdf.format(sdf.parse(sdf.format(new Date(lastModifiedTime))));
                                mSearchResultsAdapter.sectionTitles.set(size,dateString+"  ("+innerList.size()+")");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Counted once for each successfully deleted file, whether or not its path was
                    // found in a section.
                    deletedCount++;
                }
            }
            if (result) {
                Toast.makeText(ReceivedFilesActivityNew.this, "Files Deleted Successfully", Toast.LENGTH_SHORT).show();
                deleteProgressDialog.dismiss();
                clearActionMode();
                selectedFiles.clear();

                mSearchResultsAdapter.sections = groupedFiles;
                mSearchResultsAdapter.notifyDataSetChanged();
                // For example, an Intent count of 10 after 3 deletes shows 7. Reaching 0 leaves
                // the screen through onBackPressed, which at that point sees an empty selection
                // and returns the result.
                int remainingFiles=getIntent().getIntExtra("fileCount",DEFAULT_VALUE)-deletedCount;
                setTitle(getString(R.string.file_count, getIntent().getStringExtra("fileType"), remainingFiles));
                if(remainingFiles == 0){
                    onBackPressed();
                }
            }

            // Ends the mode that was open when delete was chosen. Since the selection is already
            // cleared, onDestroyActionMode has nothing left to refresh.
            if (pendingActionMode != null) {
                pendingActionMode.finish();
            }
        }

    }


    @Override
    public final void onBackPressed() {
        // With a selection, back only clears it and redraws the grid. It leaves the screen only
        // when nothing is selected.
        if (selectedFiles.size() > 0) {
            clearActionMode();
            selectedFiles.clear();
            mSearchResultsAdapter.notifyDataSetChanged();
        } else {
            Intent intent = new Intent();
            // Reports how many files were deleted here and for which media type, so the caller can
            // adjust its own counts.
            intent.putExtra("count",deletedCount);
            intent.putExtra("mediaType",mediaType);
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array, as when the request is interrupted, is ignored and the progress
        // dialog stays open.
        if (requestCode == 199 && grantResults.length > 0) {
            boolean isPermissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

            if(isPermissionGranted){
                loadFiles();
            }else{
                // On denial the loading dialog closes and the user is asked again. "Yes" hands off
                // to CallbackOrPermissionClickListener with argument 1, and "No" just dismisses.
                dismissProgress();
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("Permission Denied");
                alert.setMessage("You must grant storage permission in order for app to work properly.");
                alert.setPositiveButton("Yes", new CallbackOrPermissionClickListener(this,1));
                alert.setNegativeButton("No", VideoDismissListener.DISMISS);
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            }
        }
    }


    public final void toggleFileSelection(String path) {
        Log.d("ReceivedFilvityNew","Test doInBackground path Test add "+path);
        // Removal uses a new File for the lookup. This works because File equality compares path
        // names, not object identity.
        File f = new File(path);
        if (selectedFiles.contains(f))
            selectedFiles.remove(f);
        else
            selectedFiles.add(new File(path));
    }

    public final boolean isFileSelected(String path) {
        File f = new File(path);
        return selectedFiles.contains(f);
    }

    public class WrapContentGridLayoutManager extends GridLayoutManager {

        public WrapContentGridLayoutManager(Context context, int columnNum) {
            super(context, columnNum);
        }

        /**
         * An IndexOutOfBoundsException thrown during layout is logged and swallowed instead of
         * crashing, for example when the lists are changed in place before the adapter is
         * notified.
         */
        @Override
        public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
            }
        }
    }


}
