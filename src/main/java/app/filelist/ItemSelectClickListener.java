/*
 * Handles checkbox taps for two folder-listing adapters, picked by mode. Mode 0 handles images in
 * FolderChangeAdapter, and any other mode handles videos in ChangeFolderAdapter. Both store the
 * checkbox state in the model's selection and then notify the adapter's listener. Folder view
 * decides between a folder-level and an item-level callback.
 */
package app.filelist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.transferdatamodel.models.GalleryViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class ItemSelectClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                GalleryViewModel model1 = this.model;
                FolderChangeAdapter.FolderChangeViewHolder holder1 = (FolderChangeAdapter.FolderChangeViewHolder) holder;
                String key1 = folderKey;
                FolderChangeAdapter adapter1 = (FolderChangeAdapter) adapter;
                Intrinsics.checkNotNullParameter(holder1, "$holder");
                Intrinsics.checkNotNullParameter(adapter1, "this$0");
                // The model is updated before the listener runs, so a listener reading the model
                // sees the new selection.
                if (model1 != null) {
                    model1.setSelection(holder1.headerCheckBox.isChecked());
                }
                // A null key stops the callback but not the earlier selection update.
                if (key1 != null) {
                    // Only an existing model whose isFolderView returns Boolean.TRUE takes the
                    // folder path. A null model or a non-TRUE flag reports item-level selection.
                    if (!(model1 == null ? false : Intrinsics.areEqual(model1.isFolderView(), Boolean.TRUE))) {
                        adapter1.listener.onItemsChecked(holder1.headerCheckBox.isChecked(), "Images", key1);
                        break;
                    } else {
                        adapter1.listener.onFolderChecked(holder1.headerCheckBox.isChecked(), "Images", key1);
                    }
                }


                break;

            default:
                GalleryViewModel model = this.model;
                ChangeFolderAdapter.FolderViewHolder holder = (ChangeFolderAdapter.FolderViewHolder) this.holder;
                String key = folderKey;
                ChangeFolderAdapter adapter = (ChangeFolderAdapter) this.adapter;
                Intrinsics.checkNotNullParameter(holder, "$holder");
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                if (model != null) {
                    model.setSelection(holder.headerCheckBox.isChecked());
                }
                if (key != null) {
                    // The same decision as mode 0, but reported under the "Videos" category.
                    if (!(model == null ? false : Intrinsics.areEqual(model.isFolderView(), Boolean.TRUE))) {
                        adapter.listener.onItemsChecked(holder.headerCheckBox.isChecked(), "Videos", key);
                        break;
                    } else {
                        adapter.listener.onFolderChecked(holder.headerCheckBox.isChecked(), "Videos", key);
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
     * 0 requires FolderChangeAdapter types; every other value requires ChangeFolderAdapter types,
     * or the casts throw.
     */
    public final int mode;

    public ItemSelectClickListener(GalleryViewModel model, RecyclerView.ViewHolder holder, String folderKey, RecyclerView.Adapter adapter, int mode) {
        this.mode = mode;
        this.model = model;
        this.holder = holder;
        this.folderKey = folderKey;
        this.adapter = adapter;
    }
}
