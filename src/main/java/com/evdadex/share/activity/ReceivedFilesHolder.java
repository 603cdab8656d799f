package com.evdadex.share.activity;

import app.search.grid.SearchResultsAdapter;

import java.util.List;

/**
 * Item click listener holding the files adapter and the list of files it serves.
 */
public final class ReceivedFilesHolder implements SearchResultsAdapter.ItemClickListener {
    public final ReceivedFilesActivityNew$FilesAdapter adapter;
    public final List files;

    public ReceivedFilesHolder(ReceivedFilesActivityNew$FilesAdapter adapter, List list) {
        this.adapter = adapter;
        this.files = list;
    }
}
