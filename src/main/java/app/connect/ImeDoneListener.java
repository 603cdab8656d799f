/*
 * Submits the password when the keyboard's action button is used in the sender dialog's password
 * field, passing editor actions with id 4 straight to submitPassword.
 */
package app.connect;

import android.view.KeyEvent;
import android.widget.TextView;

public final class ImeDoneListener implements TextView.OnEditorActionListener {
    public final SenderConnectDialog dialog;

    public ImeDoneListener(SenderConnectDialog senderConnectDialog) {
        this.dialog = senderConnectDialog;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId != 4) {
            // Returning false for every other id lets the field apply its default handling.
            return false;
        }
        this.dialog.submitPassword();
        return true;
    }
}
