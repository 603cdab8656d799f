package app.share;

import java.util.List;

import app.search.grid.SearchGridAdapter;

/**
 * Only stores the holder and item list, and adds no methods of its own.
 */
public final class TransferItemCallback implements SearchGridAdapter.ClickListener {
    public final TransferAdapter.Holder owner;
    public final List items;

    public TransferItemCallback(TransferAdapter.Holder owner, List items) {
        this.owner = owner;
        this.items = items;
    }
}
