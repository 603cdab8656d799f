/*
 * Makes a long press on a single-image row act like a tap on its preview view, reusing that view's
 * click handling.
 */
package app.filelist;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

public final class HolderLongClickListener implements View.OnLongClickListener {

    @Override
    public boolean onLongClick(View view) {
        SingleImageAdapter.SingleImageViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(holder, "$holder");
        View clickPreviewView = holder.clickPreviewView;
        if (clickPreviewView != null) {
            // If the holder has no preview view, nothing is forwarded.
            clickPreviewView.performClick();
        }
        // Returns true every time, so the long press counts as handled even when nothing was
        // clicked.
        return true;
    }

    public final SingleImageAdapter.SingleImageViewHolder holder;


    public HolderLongClickListener(SingleImageAdapter.SingleImageViewHolder holder) {
        this.holder = holder;
    }
}
