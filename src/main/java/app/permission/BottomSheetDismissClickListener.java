/*
 * Dismisses the bottom sheet it was built with when the attached view is clicked. Both switch
 * branches do the same thing, so the action value does not change the result, and a null sheet
 * makes the null check throw before dismiss is reached.
 */
package app.permission;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.jvm.internal.Intrinsics;

public final class BottomSheetDismissClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        switch(action) {
            case 1:{
                BottomSheetDialog sheet = dialog;
                Intrinsics.checkNotNullParameter(sheet, "$dialog");
                sheet.dismiss();
                break;
            }
            default:{
                BottomSheetDialog sheet = dialog;
                Intrinsics.checkNotNullParameter(sheet, "$dialog");
                sheet.dismiss();
            }
        }
    }

    /**
     * Sheet closed on each click; set once in the constructor.
     */
    public final BottomSheetDialog dialog;

    // Selects which of the handlers above runs.
    public final int action;

    public BottomSheetDismissClickListener(BottomSheetDialog dialog, int action){
        super();
        this.action = action;
        this.dialog = dialog;
    }
}
