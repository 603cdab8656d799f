/*
 * Reserves 10 pixels of space on all four sides of every RecyclerView item.
 */
package app.search.grid;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration
{
  public final int spacing = 10;
  
  @Override
  public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // Neighbouring items both add this inset, so items are 20 pixels apart and 10 pixels from the
    // edges.
    outRect.left = spacing;
    outRect.right = spacing;
    outRect.bottom = spacing;
    outRect.top = spacing;
  }
}
