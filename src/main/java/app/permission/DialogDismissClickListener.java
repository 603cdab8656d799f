/*
 * Closes a platform Dialog when the attached view is clicked. The two switch branches are
 * identical, so any action value dismisses the same dialog, and a null dialog makes the null check
 * throw instead.
 */
package app.permission;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DialogDismissClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        switch(action) {
            case 0:{
                Dialog target = dialog;
                Intrinsics.checkNotNullParameter(target, "$dialog");
                target.dismiss();
                break;
            }
            default: {
                Dialog target = dialog;
                Intrinsics.checkNotNullParameter(target, "$dialog");
                target.dismiss();
            }
        }

    }

    /**
     * Dialog to close; fixed at construction.
     */
    public final Dialog dialog;

    // Selects which of the handlers above runs.
    public final int action;

    public DialogDismissClickListener(Dialog dialogToDismiss, int action){
        super();
        this.action = action;
        dialog =dialogToDismiss;
    }
}
