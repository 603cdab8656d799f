package com.evdadex.share.activity;

import android.content.Intent;
import android.view.View;

import app.filebrowser.MediaInfo;
import app.search.grid.SearchResultsAdapter;
import app.share.AudioPlayerActivity;
import app.share.FileDetailsActivity;
import app.transfer.TransferViewModel;

import com.evdadex.share.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Item long-click listener holding the files screen and the list of files it serves.
 */
public final class ReceivedFilesListHolder implements SearchResultsAdapter.ItemLongClickListener {
    public final ReceivedFilesActivityNew activity;
    public final List files;

    public ReceivedFilesListHolder(ReceivedFilesActivityNew activity, List list) {
        this.activity = activity;
        this.files = list;
    }

    /** A long press plays an audio file among the others of the grid, and shows the details of any other file. */
    @Override
    public void onItemLongClick(View view, int section, int position, int adapterPosition, long itemId) {
        MediaInfo item = (MediaInfo) ((List) files.get(section)).get(position);
        if (item.mediaType == FileUtils.TYPE_AUDIO) {
            ArrayList<MediaInfo> all = new ArrayList<>();
            for (Object group : files) {
                all.addAll((List<MediaInfo>) group);
            }
            activity.startActivity(new Intent(activity, AudioPlayerActivity.class)
                    .putExtra("key_media_list", all).putExtra("key_file_path", item.mediaPath));
        } else {
            TransferViewModel.instance.helper = item;
            activity.startActivity(new Intent(activity, FileDetailsActivity.class).putExtra("isTextAttached", true));
        }
    }
}
