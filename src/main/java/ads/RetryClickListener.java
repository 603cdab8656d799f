/*
 * Dialog button handler that ignores the clicked dialog and button and calls retry on the
 * RateDialog it was built with, passing its stored context.
 */
package ads;

import android.content.Context;
import android.content.DialogInterface;

public final class RetryClickListener implements DialogInterface.OnClickListener {
    public final RateDialog dialog;
    public final Context context;

    public RetryClickListener(RateDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // this.dialog is the RateDialog field; the parameter named dialog is the clicked
        // DialogInterface.
        this.dialog.retry(context);
    }
}
