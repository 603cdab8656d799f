/*
 * Finishes the given exit activity whenever the dialog this listener is attached to is dismissed,
 * so closing the dialog also closes the screen.
 */
package app.minenor;

import android.content.DialogInterface;

import engine.app.exitapp.ExitAdsType2Activity;

public final class ExitDialogDismissListener implements DialogInterface.OnDismissListener
{

    public final ExitAdsType2Activity activity;

    public ExitDialogDismissListener(ExitAdsType2Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface)
    {
        activity.finish();
    }
}
