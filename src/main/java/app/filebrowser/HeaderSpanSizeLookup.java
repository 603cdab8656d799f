/*
 * Sizes grid rows for a SectionedAdapter: header positions span the full width taken from the
 * adapter's layoutManager, which must be set first, and every other position takes one span.
 */
package app.filebrowser;

import androidx.recyclerview.widget.GridLayoutManager;

public final class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    @Override
    public final int getSpanSize(int sPos) {
        // headers take the whole row, items take a single span
        if (this.owner.isHeaderPosition(sPos)) return this.owner.layoutManager.getSpanCount();
        this.owner.mapPosition(sPos);
        return 1;
    }

    public HeaderSpanSizeLookup(SectionedAdapter adapter) {
        this.owner = adapter;
    }

    public final SectionedAdapter owner;
}
