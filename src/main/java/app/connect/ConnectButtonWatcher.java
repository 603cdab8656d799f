/*
 * Restyles the sender dialog's connect button as the password field is edited. Non-empty text gets
 * the blue text colour and the enabled background, and empty text gets the gray colour and the
 * disabled background. Only appearance changes here; the button's enabled flag is left as it is.
 */
package app.connect;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.core.content.ContextCompat;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

public final class ConnectButtonWatcher implements TextWatcher {
    public final SenderConnectDialog dialog;

    public ConnectButtonWatcher(SenderConnectDialog senderConnectDialog) {
        this.dialog = senderConnectDialog;
    }

    /**
     * The before and after callbacks do nothing. All the work happens in onTextChanged, which
     * already sees the new text.
     */
    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // Any length above zero counts, so a single space switches to the enabled look. After a
        // full deletion the length is 0 and the disabled look returns.
        if (text.length() > 0) {
            SenderConnectDialog enabledColorOwner = this.dialog;
            enabledColorOwner.connectButton.setTextColor(ContextCompat.getColor(enabledColorOwner.getContext(), R.color.app_blue));
            SenderConnectDialog enabledBackgroundOwner = this.dialog;
            enabledBackgroundOwner.connectButton.setBackground(ContextCompat.getDrawable(enabledBackgroundOwner.getContext(), R.drawable.bg_btn_connect_enable));
            return;
        }
        SenderConnectDialog disabledColorOwner = this.dialog;
        disabledColorOwner.connectButton.setTextColor(ContextCompat.getColor(disabledColorOwner.getContext(), R.color.app_gray));
        SenderConnectDialog disabledBackgroundOwner = this.dialog;
        disabledBackgroundOwner.connectButton.setBackground(ContextCompat.getDrawable(disabledBackgroundOwner.getContext(), R.drawable.bg_btn_connect_disable));
    }
}
