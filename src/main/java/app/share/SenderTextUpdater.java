package app.share;

import android.view.View;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.evdadex.share.activity.SenderDeviceActivity;

// This Runnable updates the UI with the given message text.
public final class SenderTextUpdater implements Runnable {
    // Reference to the SenderDeviceActivity whose UI components need modification.
    public final SenderDeviceActivity senderActivity;

    // The message string to be processed and displayed on the UI.
    public final String message;

    // Constructor to inject the SenderDeviceActivity and message dependencies.
    public SenderTextUpdater(SenderDeviceActivity activity, String message) {
        this.senderActivity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // Check if the title and subtitle TextViews are properly initialized.
        if (!(senderActivity.titleText == null || senderActivity.subtitleText == null)) {
            // Java's split drops trailing empty parts, so "Title\n" gives one part, and an empty
            // message gives one empty part that blanks the title.
            String[] messageParts = message.split("\n");
            // Three or more lines update neither text view, but the scroll view is still shown.
            if (messageParts.length == 1) {
                senderActivity.titleText.setText(message.split("\n")[0]);
            } else if (messageParts.length == 2) {
                senderActivity.titleText.setText(message.split("\n")[0]);
                senderActivity.subtitleText.setText(message.split("\n")[1]);
            }
            senderActivity.findViewById(R.id.scroll_view).setVisibility(View.VISIBLE);
            senderActivity.scrollView.setVisibility(View.VISIBLE);
        }

    }
}
