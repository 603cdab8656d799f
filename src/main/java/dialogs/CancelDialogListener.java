/*
 * Dialog button listener that cancels the dialog it is attached to. The shared DISMISS, CANCEL and
 * INSTANCE objects differ only in type.
 */
package dialogs;

import android.content.DialogInterface;

import com.ralrovo.phoneswitch.ui.activities.preview.AudioPreview;

import app.share.SearchResultsActivity;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public static final CancelDialogListener DISMISS = new CancelDialogListener(1);
    public static final CancelDialogListener CANCEL = new CancelDialogListener(0);
    /**
     * INSTANCE is the same object as CANCEL, not a third listener.
     */
    public static final CancelDialogListener INSTANCE = CANCEL;

    public final int type;

    public CancelDialogListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Type 0 and every other type both end in dialog.cancel().
        switch (type) {
            case 0: {
                int requestCode = AudioPreview.REQUEST_CODE;
                dialog.cancel();
                break;
            }
            default: {
                dialog.cancel();
                break;
            }
        }
    }
}
