/*
 * Tells the stored FinishCallback that a dialog was dismissed by calling onDismissed, whichever
 * way the dialog closed. The callback must be non-null, or the null check throws before anything
 * is notified.
 */
package app.permission;

import android.content.DialogInterface;

import app.transfer.callbacks.FinishCallback;

import kotlin.jvm.internal.Intrinsics;

public final class PlatformDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog) {
        FinishCallback platformActionListener = platformListener;
        Intrinsics.checkNotNullParameter(platformActionListener, "$platformActionListener");
        platformActionListener.onDismissed();
    }

    public final FinishCallback platformListener;

    public PlatformDismissListener(FinishCallback platformActionListener){
        super();
        platformListener = platformActionListener;
    }
}
