/*
 * Exposes seven operations of a RecyclerView.LayoutManager, each passing straight to the wrapped
 * instance. The field is public and can be reassigned, so swapping it redirects every later call,
 * and a null field makes each call throw NullPointerException.
 */
package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LayoutManagerWrapper {

    public RecyclerView.LayoutManager layoutManager;

    public LayoutManagerWrapper(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public final View getChildAt(int index) {
        return layoutManager.getChildAt(index);
    }

    public final int getChildCount() {
        return layoutManager.getChildCount();
    }

    public final int getHeight() {
        return layoutManager.getHeight();
    }

    public final int getItemCount() {
        return layoutManager.getItemCount();
    }

    public final int getWidth() {
        return layoutManager.getWidth();
    }

    public final void removeAllViews() {
        layoutManager.removeAllViews();
    }

    public final void requestLayout() {
        layoutManager.requestLayout();
    }
}
