/*
 * Provides one shared dialog button handler that cancels the dialog it belongs to, using a single
 * instance built when the class loads.
 */
package app.share;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {

    public static final CancelDialogListener instance;

    static {
        CancelDialogListener listener = new CancelDialogListener();
        instance = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i10) {
        dialogInterface.cancel();
    }
}
