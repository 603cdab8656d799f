/*
 * Handles taps on a header checkbox in two gallery adapters, picked by mode. Mode 0 handles images
 * in a folder adapter, and any other mode handles videos in a header adapter. Each branch copies
 * the checkbox state into the model's selection, then reports it to the adapter's listener. The
 * listener call is keyed by folderKey, and whether the model is in folder view decides between a
 * folder-level and an item-level callback.
 */
package app.filelist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.transferdatamodel.models.GalleryViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class FolderSelectClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // Mode 0 gets its own case; any other integer runs the video branch.
        switch (mode) {
            default:
                GalleryViewModel model2 = this.model;
                ImageHeaderAdapter.HeaderViewHolder holder2 = (ImageHeaderAdapter.HeaderViewHolder) holder;
                String key2 = folderKey;
                ImageHeaderAdapter adapter1 = (ImageHeaderAdapter) adapter;
                Intrinsics.checkNotNullParameter(holder2, "$holder");
                Intrinsics.checkNotNullParameter(adapter1, "this$0");
                // A null model skips the selection update but still lets the listener be notified.
                if (model2 != null) {
                    model2.setSelection(holder2.headerCheckBox.isChecked());
                }
                // Without a key the listener is never called, even though the model's selection
                // was already updated.
                if (key2 != null) {
                    // Folder view counts only when the model exists and isFolderView returns
                    // exactly Boolean.TRUE. A null model, or a false or null flag, takes the
                    // item-level callback.
                    if (!(model2 == null ? false : Intrinsics.areEqual(model2.isFolderView(), Boolean.TRUE))) {
                        adapter1.itemListener.onItemsChecked(holder2.headerCheckBox.isChecked(), "Videos", key2);
                        break;
                    } else {
                        adapter1.itemListener.onFolderChecked(holder2.headerCheckBox.isChecked(), "Videos", key2);
                    }
                }

                break;

            case 0:
                GalleryViewModel model = this.model;
                GalleryFolderAdapter.GalleryHeaderViewHolder holder = (GalleryFolderAdapter.GalleryHeaderViewHolder) this.holder;
                String key = folderKey;
                GalleryFolderAdapter adapter = (GalleryFolderAdapter) this.adapter;
                Intrinsics.checkNotNullParameter(holder, "$holder");
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                if (model != null) {
                    model.setSelection(holder.headerCheckBox.isChecked());
                }
                if (key != null) {
                    // Same rule as the video branch: only an explicit TRUE from isFolderView sends
                    // a folder-level callback for "Images".
                    if (!(model == null ? false : Intrinsics.areEqual(model.isFolderView(), Boolean.TRUE))) {
                        adapter.singleItemListener.onItemsChecked(holder.headerCheckBox.isChecked(), "Images", key);
                        break;
                    } else {
                        adapter.singleItemListener.onFolderChecked(holder.headerCheckBox.isChecked(), "Images", key);
                    }
                }

                break;

        }
    }

    public final GalleryViewModel model;
    public final RecyclerView.ViewHolder holder;
    public final String folderKey;
    public final RecyclerView.Adapter adapter;

    /**
     * Chooses the branch and so the casts: 0 expects a GalleryFolderAdapter and its header holder,
     * any other value an ImageHeaderAdapter and its holder.
     */
    public final int mode;

    public FolderSelectClickListener(GalleryViewModel model, RecyclerView.ViewHolder holder, String folderKey, RecyclerView.Adapter adapter, int mode) {
        this.mode = mode;
        this.model = model;
        this.holder = holder;
        this.folderKey = folderKey;
        this.adapter = adapter;
    }
}
