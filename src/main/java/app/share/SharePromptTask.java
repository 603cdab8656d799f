package app.share;

import android.content.Context;
import android.content.Intent;

import app.transfer.TransferViewModel;

/**
 * Runs a moment after a transfer ends: opens the prompt that tells how many files were received
 * ("from_receiver") or sent ("from_sender").
 */
public final class SharePromptTask implements Runnable {
    public final TransferViewModel model;
    public final String fromWhere;
    /** Counted when the transfer ends: the send screen clears the list as it shows the result. */
    public final int fileCount;

    public SharePromptTask(TransferViewModel model, String fromWhere) {
        this.model = model;
        this.fromWhere = fromWhere;
        this.fileCount = model.fileDataList == null ? 0 : model.fileDataList.size();
    }

    @Override
    public void run() {
        Context context = TransferViewModel.appContext;
        if (context == null || model.fileDataList == null) {
            return;
        }
        // Named rather than referenced, so the transfer model needs no screen class.
        context.startActivity(new Intent().setClassName(context, "com.evdadex.share.activity.ReceiveSharePrompt").putExtra("from_where", fromWhere)
                .putExtra("file_size", fileCount).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
