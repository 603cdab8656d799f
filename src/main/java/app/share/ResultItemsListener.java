package app.share;

import app.filebrowser.FetchData;
import app.search.grid.SearchGridAdapter;

import java.util.List;

/**
 * Keeps the listener and the result groups it was built with; it adds no behavior of its own.
 */
public final class ResultItemsListener implements SearchGridAdapter.LongClickListener {
    public final FetchData.GroupResultListener owner;

    public final List items;

    public ResultItemsListener(FetchData.GroupResultListener owner, List items) {
        this.owner = owner;
        this.items = items;
    }
}
