package app.share;

import android.view.View;

import java.io.File;
import java.util.List;

import app.filebrowser.MediaInfo;
import app.search.grid.SearchGridAdapter;

/**
 * A tap on a search result selects or unselects it; the send bar shows while anything is selected.
 */
public final class TransferItemCallback implements SearchGridAdapter.ClickListener {
    public final SearchResultsActivity owner;
    public final List items;

    public TransferItemCallback(SearchResultsActivity owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onItemClick(View view, int section, int relativePosition, int absolutePosition, long id) {
        MediaInfo item = (MediaInfo) ((List) items.get(section)).get(relativePosition);
        File file = new File(item.mediaPath);
        if (!owner.selectedFiles.remove(file)) {
            owner.selectedFiles.add(file);
            owner.selectedItems.add(item);
        }
        // Drops what was unselected here or cleared by Cancel.
        owner.selectedItems.removeIf(selected -> !owner.containsFile(selected.mediaPath));
        owner.sendLayout.setVisibility(owner.selectedFiles.isEmpty() ? View.GONE : View.VISIBLE);
        owner.adapter.notifyDataSetChanged();
    }
}
