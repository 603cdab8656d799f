package com.evdadex.share.activity;

import android.view.View;

import app.filebrowser.MediaInfo;
import app.search.grid.SearchResultsAdapter;

import java.util.List;

/**
 * Item click listener holding the files screen and the list of files it serves.
 */
public final class ReceivedFilesHolder implements SearchResultsAdapter.ItemClickListener {
    public final ReceivedFilesActivityNew activity;
    public final List files;

    public ReceivedFilesHolder(ReceivedFilesActivityNew activity, List list) {
        this.activity = activity;
        this.files = list;
    }

    /** A tap selects or unselects the file. */
    @Override
    public void onItemClick(View view, int section, int position, int adapterPosition, long itemId) {
        MediaInfo item = (MediaInfo) ((List) files.get(section)).get(position);
        ReceivedFilesActivityNew.onGridItemClick(activity, item, view);
    }
}
