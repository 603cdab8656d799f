/*
 * Click handler for the send-data-to-another-device chat option: it logs an analytics event, asks
 * the host screen to echo the option's label as a typed chat message, and records quest type 2 in
 * a box the host shares with the other option handlers.
 */
package chatboard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.peldavik.typewriterview.TypeWriterView;

import analytics.AnalyticsLogger;
import app.click.QueryActivity;
import kotlin.jvm.internal.Ref;

/**
 * Handles the send-data-to-another-device option. Like the switch-new-phone and receive options it
 * logs its event, echoes the option label as a typed message, and sets the quest type, here 2.
 */
public final class SendDataClickListener implements View.OnClickListener {
    public final QueryActivity host;
    public final RelativeLayout queryLayout;
    /**
     * Kotlin's mutable int box, so writing element here changes the value the host screen holds.
     */
    public final Ref.IntRef questType;
    public final RelativeLayout likeLayout;
    public final TypeWriterView typeWriterView;
    public final LinearLayout messageContainer;
    public final TextView optionText;
    public final NestedScrollView scrollView;

    public SendDataClickListener(QueryActivity host, RelativeLayout queryLayout,
                                 Ref.IntRef questType, RelativeLayout likeLayout,
                                 TypeWriterView typeWriterView, LinearLayout messageContainer,
                                 TextView optionText, NestedScrollView scrollView) {
        this.host = host;
        this.queryLayout = queryLayout;
        this.questType = questType;
        this.likeLayout = likeLayout;
        this.typeWriterView = typeWriterView;
        this.messageContainer = messageContainer;
        this.optionText = optionText;
        this.scrollView = scrollView;
    }

    @Override
    public void onClick(View view) {
        AnalyticsLogger.logEvent(host, "CHATBOARD_SEND_DATA_TO_ANOTHER_DEVICE");
        // The typed echo is skipped if any of these four views is null, but the quest type below
        // is still set.
        if (queryLayout != null && likeLayout != null && typeWriterView != null && messageContainer != null) {
            host.showTypedMessage(queryLayout, likeLayout, typeWriterView, optionText.getText().toString(), messageContainer, scrollView);
        }
        // Written last, so if the logging or the echo throws, the previous quest type stays in
        // place.
        questType.element = 2;
    }
}
