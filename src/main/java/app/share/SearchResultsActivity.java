/*
 * Runs a file search for the query extra and lets the user pick results to send. onCreate saves
 * the query as a recent suggestion, sets up a three-column grid and shows the progress dialog. It
 * then loads results if write storage is granted, or asks for it under request 199. loadFiles runs
 * FetchData, whose grouped result builds a SearchGridAdapter with click and long-click handlers
 * over the same groups. The selection lives in selectedFiles and selectedItems; back and cancel
 * clear both, and send hands selectedItems to BroadcastSender and closes the screen.
 */
package app.share;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import app.filebrowser.FetchData;
import app.filebrowser.HeaderSpanSizeLookup;
import app.filebrowser.MediaInfo;
import app.filebrowser.SectionedAdapter;
import app.permission.MultiActionDialogClickListener;
import app.dispatch.PermissionDispatcher;
import app.search.grid.SearchGridAdapter;
import dialogs.CancelDialogListener;
import androidx.appcompat.app.ActionBar;
import broadcast.BroadcastSender;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class SearchResultsActivity extends BaseShareActivity implements View.OnClickListener {
    public static final int DEFAULT_FLAG = 0;
    public SearchGridAdapter adapter;
    public Button cancelButton;
    public Button sendButton;
    public LinearLayout sendLayout;
    public ArrayList<File> selectedFiles = new ArrayList();
    public ArrayList<MediaInfo> selectedItems = new ArrayList();
    public RecyclerView fileList;
    public FetchData loadTask;
    public GridLayoutManager gridLayout;
    public String query;

    /**
     * File.equals compares the path strings, so a file counts as selected only when it was added
     * under the same path text.
     */
    public final boolean containsFile(String filePath) {
        return this.selectedFiles.contains(new File(filePath));
    }

    /**
     * A new task starts only when none exists or the last one has finished, so calls made while
     * loading are ignored. Only onGroupsReady is used; onListReady does nothing.
     */
    public final void loadFiles() {
        if (this.loadTask == null || this.loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            this.loadTask = new FetchData(this, new FetchData.GroupResultListener() {
                @Override
                public final void onListReady(List files) {
                }

                @Override
                public final void onGroupsReady(List headers, List groups) {
                    SearchResultsActivity.this.dismissProgress();
                    // Progress is dismissed first in every case. Null or empty groups, or empty
                    // headers, only show the no-data view, and no adapter is set.
                    if (groups == null || groups.size() == 0 || headers.size() == 0) {
                        View txt_no_data = SearchResultsActivity.this.findViewById(R.id.txt_nodata);
                        txt_no_data.setVisibility(View.VISIBLE);
                        return;
                    }
                    SearchResultsActivity.this.adapter = new SearchGridAdapter(SearchResultsActivity.this, headers, groups);
                    SearchResultsActivity.this.adapter.clickListener = new TransferItemCallback(SearchResultsActivity.this, groups);
                    SearchResultsActivity.this.adapter.longClickListener = new ResultItemsListener(SearchResultsActivity.this, groups);
                    for (List<MediaInfo> m : (List<List<MediaInfo>>) groups) {
                        m.size();
                    }
                    SearchResultsActivity searchResultsActivity = SearchResultsActivity.this;
                    SectionedAdapter sectionedAdapter = SearchResultsActivity.this.adapter;
                    sectionedAdapter.layoutManager = searchResultsActivity.gridLayout;
                    if (searchResultsActivity.gridLayout != null) {
                        searchResultsActivity.gridLayout.setSpanSizeLookup(new HeaderSpanSizeLookup(sectionedAdapter));
                    }
                    SearchResultsActivity.this.fileList.setAdapter(SearchResultsActivity.this.adapter);
                }
            }, this.query);
            this.loadTask.runTask(1001);
        }
    }

    /**
     * While something is selected, back only clears the selection and hides the send bar; the
     * screen closes on a later back with nothing selected.
     */
    @Override
    public final void onBackPressed() {
        if (this.selectedFiles.size() > 0) {
            this.selectedFiles.clear();
            this.selectedItems.clear();
            this.sendLayout.setVisibility(View.GONE);
            this.adapter.notifyDataSetChanged();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v == this.cancelButton) {
            this.selectedFiles.clear();
            this.selectedItems.clear();
            this.sendLayout.setVisibility(View.GONE);
            this.adapter.notifyDataSetChanged();
        } else if (v == this.sendButton) {
            // selectedItemsCopy refers to the same list, not a copy. The empty check uses
            // selectedFiles, but the broadcast carries selectedItems.
            ArrayList<MediaInfo> selectedItemsCopy = this.selectedItems;
            if (this.selectedFiles.size() == 0) {
                Snackbar.make(v, "Please add files to send.", 0).setAction("Action", null).show();
                return;
            }
            // A receiver must match the action custom-event-name and the extra key
            // boradcast_searchActivity_search_list exactly.
            Intent intent0 = new Intent("custom-event-name");
            intent0.putExtra("boradcast_searchActivity_search_list", selectedItemsCopy);
            System.out.println(new StringBuilder("Check share prompt CustomPromptForDataDisplay.listenerEvent").append(selectedItemsCopy.size()).toString());
            BroadcastSender.getInstance(this).send(intent0);
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.query = getIntent().getStringExtra("query");
        // Created before setContentView so that loadFiles can later give the same three-column
        // layout to the adapter and its span lookup.
        this.gridLayout = new GridLayoutManager(this, 3);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBarV7 = getSupportActionBar();
        if (actionBarV7 != null) {
            actionBarV7.setDisplayHomeAsUpEnabled(true);
        }
        String query = getIntent().getStringExtra("query");
        // Saves the query to the recent-suggestions provider under the given authority, so it can
        // be offered in later searches.
        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this, "m24Apps.phoneswitch.MySuggestionProvider", 3);
        suggestions.saveRecentQuery(query, null);
        setTitle(query);
        this.cancelButton = findViewById(R.id.btn_cancel);
        this.sendButton = findViewById(R.id.btn_send);
        this.sendLayout = findViewById(R.id.ll_send);
        this.sendButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.fileList = findViewById(R.id.list);
        if (this.fileList != null) {
            this.fileList.setVisibility(View.VISIBLE);
            this.fileList.setLayoutManager(this.gridLayout);
        }
        // Shown before the permission check; in this class only onGroupsReady dismisses it.
        showProgressDialog(null);
        if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            loadFiles();
        } else {
            PermissionDispatcher.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 199);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 16908332) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, since request 199 asks for one permission. On refusal,
        // Yes goes to MultiActionDialogClickListener with 2 and No to
        // CancelDialogListener.DISMISS.
        if (requestCode == 199 && grantResults.length > 0) {
            boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                loadFiles();
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Permission Denied");
            builder.setMessage("You must grant storage permission in order for app to work properly.").setPositiveButton("Yes", new MultiActionDialogClickListener(this, 2)).setNegativeButton("No", CancelDialogListener.DISMISS);
            builder.create().show();
        }
    }
}
