package app.share;

import android.content.DialogInterface;

/**
 * Cancels rather than dismisses, so the dialog's OnCancelListener also fires.
 */
public final class DialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i10) {
        dialogInterface.cancel();
    }
}
