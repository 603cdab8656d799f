/*
 * Stores the long-pressed MediaInfo in the shared TransferViewModel.instance.helper, then opens
 * FileDetailsActivity with isTextAttached set to true.
 */
package app.share;

import android.content.Intent;

import app.filebrowser.MediaInfo;
import app.search.grid.SearchGridAdapter;
import app.transfer.TransferViewModel;

import java.util.List;

/**
 * A long press on a search result shows its details.
 */
public final class ResultItemsListener implements SearchGridAdapter.LongClickListener {
    public final SearchResultsActivity owner;

    public final List items;

    public ResultItemsListener(SearchResultsActivity owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onItemLongClick(int section, int relativePosition, int absolutePosition, long id) {
        // items is the list of groups: section picks the group and relativePosition the item
        // within it, while absolutePosition and id go unused. For example, section 1 and relative
        // position 2 read the third item of the second group.
        TransferViewModel.instance.helper = (MediaInfo) ((List) items.get(section)).get(relativePosition);
        owner.startActivity(new Intent(owner, FileDetailsActivity.class).putExtra("isTextAttached", true));
    }
}
