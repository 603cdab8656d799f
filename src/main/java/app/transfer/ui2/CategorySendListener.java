/*
 * Sends a click on a file row to FileListAdapter2's clickListener, together with the file's
 * category name and the path held in a shared Ref.ObjectRef. The click is sent only for files with
 * a positive size, when the transfer mode is allowed.
 */
package app.transfer.ui2;

import android.view.View;

import com.example.transferdatamodel.models.FileData;

import kotlin.jvm.internal.Ref;

/**
 * Passes a file's category and path to the adapter's click listener.
 */
public final class CategorySendListener implements View.OnClickListener {
    public final FileData fileData;
    public final FileListAdapter2 adapter;
    /**
     * Its element is cast to String when clicked, so a path set after construction is still seen.
     */
    public final Ref.ObjectRef holder;
    public final int position;

    @Override
    public final void onClick(View v) {
        if (fileData.getTotalSize() > 0) {
            // If transferMode is null, none of the allowed cases match and the click is dropped.
            Integer transferMode = adapter.transferMode;
            // Allowed in modes 0, 1 and 3, or in mode 2 once progress is complete
            if ((transferMode != null && transferMode == 2 && fileData.getCurrentProgress() == 100) ||
                    (transferMode != null && transferMode == 0) ||
                    (transferMode != null && transferMode == 1) ||
                    (transferMode != null && transferMode == 3)) {

                String resolved = (String) holder.element;
                // Both the path and the category name must be non-null before the listener is
                // called.
                if (resolved != null && fileData.getCategoryName() != null) {
                    adapter.clickListener.onItemClick(fileData.getCategoryName(), resolved, position);
                }
            }
        }
    }

    public CategorySendListener(FileData fileData, FileListAdapter2 adapter, Ref.ObjectRef holder, int position) {
        this.fileData = fileData;
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }
}
