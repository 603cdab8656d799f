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

    public SharePromptTask(TransferViewModel model, String fromWhere) {
        this.model = model;
        this.fromWhere = fromWhere;
    }

    @Override
    public void run() {
        Context context = TransferViewModel.appContext;
        if (context == null || model.fileDataList == null) {
            return;
        }
        // Named rather than referenced, so the transfer model needs no screen class.
        context.startActivity(new Intent().setClassName(context, "com.evdadex.share.activity.ReceiveSharePrompt").putExtra("from_where", fromWhere)
                .putExtra("file_size", model.fileDataList.size()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
