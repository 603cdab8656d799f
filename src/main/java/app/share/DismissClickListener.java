/*
 * Button listener that only dismisses its dialog; it keeps no state and calls no callback.
 */
package app.share;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener() {
    }
    @Override
    public final void onClick(DialogInterface dialog, int w) {
        dialog.dismiss();
    }
}
