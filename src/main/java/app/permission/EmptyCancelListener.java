/*
 * Provides one shared, stateless cancel listener whose onCancel does nothing, for dialogs that
 * must ignore cancellation.
 */
package app.permission;

import android.content.DialogInterface;

public final class EmptyCancelListener implements DialogInterface.OnCancelListener {
    public static final EmptyCancelListener INSTANCE = new EmptyCancelListener();

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
