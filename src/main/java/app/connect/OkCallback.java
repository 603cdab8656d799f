/*
 * Does nothing on either button, for alerts that only need closing, such as the empty password
 * error.
 */
package app.connect;

import app.dialog.DialogCallback;

public final class OkCallback implements DialogCallback {
    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onCancel() {
    }
}
