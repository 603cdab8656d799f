/*
 * Adds bottom spacing below only the last item of a RecyclerView and leaves the offsets of other
 * items unchanged.
 */
package app.datahelper;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LastItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing;
    public LastItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The last position is taken from the state's item count, so with 5 items, position 4 gets
        // spacing below and a top offset of 0.
        boolean isLastItem = position == state.getItemCount() - 1;
        if (isLastItem) {
            outRect.bottom = spacing;
            outRect.top = 0;
        }

    }
}
