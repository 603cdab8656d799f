/*
 * Handles the chat board's "sending" option. It logs an analytics event, builds a title through
 * the host from the issue flag and the option text, and has the host type that title into the
 * message container. The typing step is skipped when the typewriter view or the container is null.
 */
package app.click;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.peldavik.typewriterview.TypeWriterView;

import kotlin.jvm.internal.Intrinsics;

import analytics.AnalyticsLogger;

import kotlin.jvm.internal.Ref;

public final class QuerySendingClickListener implements View.OnClickListener {
    public final QueryActivity host;
    /**
     * Boolean box that may be shared. This listener only reads it and never changes it.
     */
    public final Ref.BooleanRef issueFlag;
    public final TextView optionText;
    public final TypeWriterView typeWriterView;
    public final LinearLayout messageContainer;
    public final NestedScrollView scrollView;

    public QuerySendingClickListener(QueryActivity host, Ref.BooleanRef issueFlag,
                                     TextView optionText, TypeWriterView typeWriterView, LinearLayout messageContainer,
                                     NestedScrollView scrollView) {
        this.host = host;
        this.issueFlag = issueFlag;
        this.optionText = optionText;
        this.typeWriterView = typeWriterView;
        this.messageContainer = messageContainer;
        this.scrollView = scrollView;
    }

    @Override
    public final void onClick(View view) {
        QueryActivity queryActivity = host;
        Intrinsics.checkNotNullParameter(queryActivity, "this$0");
        Ref.BooleanRef issueFlag = this.issueFlag;
        Intrinsics.checkNotNullParameter(issueFlag, "$isQuerayRelToIssueSugg");
        AnalyticsLogger.logEvent(queryActivity, "CHATBOARD_QUERY_SENDING");
        // The flag is read at click time, so later changes to the shared flag apply to this
        // title.
        String str = queryActivity.buildQueryTitle(issueFlag.element, optionText);
        // The analytics event above is logged before this check, so it is recorded even when
        // nothing is typed.
        if (typeWriterView != null && messageContainer != null) {
            // Called after the two views are known to be present. A null scroll view throws rather
            // than being skipped.
            Intrinsics.checkNotNull(scrollView);
            queryActivity.typeQueryText(typeWriterView, str, messageContainer, scrollView);
        }
    }
}
