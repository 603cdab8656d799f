/*
 * Stops the video in the bound layout's videoView whenever the dialog closes, so playback does not
 * continue after dismissal; the binding must be non-null, or the null check throws.
 */
package app.permission;

import android.content.DialogInterface;

import app.layout.LayoutBinding;


import kotlin.jvm.internal.Intrinsics;

public final class PlaybackDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog) {
        LayoutBinding layoutBinding = binding;
        Intrinsics.checkNotNullParameter(layoutBinding, "$layoutAppDialogBinding");
        layoutBinding.videoView.stopPlayback();
    }

    public final LayoutBinding binding;

    public PlaybackDismissListener(LayoutBinding layoutBinding){
        super();
        binding = layoutBinding;
    }
}
