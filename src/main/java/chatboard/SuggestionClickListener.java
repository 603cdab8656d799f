/*
 * Click handler for the suggestion option: it logs an analytics event, shows the suggestion row's
 * icon, sets the issue flag it shares with the host to false, and then has the host type the
 * i_have_a_suggestion string into the chat.
 */
package chatboard;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.peldavik.typewriterview.TypeWriterView;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import analytics.AnalyticsLogger;
import app.click.QueryActivity;
import kotlin.jvm.internal.Ref;

/**
 * The suggestion counterpart of the issue option (QuerySuggestionClickListener mode 1): marks the
 * suggestion row, clears the shared issue flag so the query is sent as a suggestion, and types the
 * question that leads to the topic buttons.
 */
public final class SuggestionClickListener implements View.OnClickListener {
    public final QueryActivity host;
    public final ImageView suggestionIcon;
    /**
     * Kotlin's mutable boolean box, also held by the host, so the value written on a click is the
     * one the host's code reads.
     */
    public final Ref.BooleanRef issueFlag;
    public final LinearLayout messageContainer;
    public final TypeWriterView typeWriterView;
    public final Context context;
    public final NestedScrollView scrollView;

    public SuggestionClickListener(QueryActivity host, ImageView suggestionIcon, Ref.BooleanRef issueFlag,
                                   LinearLayout messageContainer, TypeWriterView typeWriterView,
                                   Context context, NestedScrollView scrollView) {
        this.host = host;
        this.suggestionIcon = suggestionIcon;
        this.issueFlag = issueFlag;
        this.messageContainer = messageContainer;
        this.typeWriterView = typeWriterView;
        this.context = context;
        this.scrollView = scrollView;
    }

    @Override
    public void onClick(View view) {
        AnalyticsLogger.logEvent(host, "CHATBOARD_QUERY_ABOUT_SUGGESTIONS");
        // A null icon is skipped, and the flag is still cleared.
        if (suggestionIcon != null) {
            suggestionIcon.setVisibility(View.VISIBLE);
        }
        issueFlag.element = false;
        // Typing needs both of these views; without them only the icon and the flag change. The
        // text is read through the context, so it follows the device language.
        if (messageContainer != null && typeWriterView != null) {
            host.typeQueryText(typeWriterView, context.getString(R.string.i_have_a_suggestion), messageContainer, scrollView);
        }
    }
}
