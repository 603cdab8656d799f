/*
 * Handles the chat board's "others" option. It logs an analytics event, asks the host for a title
 * built from the issue flag and the option's text view, and has the host type that title into the
 * message container. If the typewriter view or the container is null, the typing step is skipped.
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

public final class QueryOthersClickListener implements View.OnClickListener {
    /**
     * Screen that builds the title and runs the typing.
     */
    public final QueryActivity host;
    /**
     * Mutable box. Its value is read on each click, not copied when the listener is built.
     */
    public final Ref.BooleanRef issueFlag;
    public final TextView optionText;
    public final TypeWriterView typeWriterView;
    public final LinearLayout messageContainer;
    public final NestedScrollView scrollView;

    public QueryOthersClickListener(QueryActivity host, Ref.BooleanRef issueFlag,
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
        AnalyticsLogger.logEvent(queryActivity, "CHATBOARD_QUERY_OTHERS");
        String str = queryActivity.buildQueryTitle(issueFlag.element, optionText);
        if (typeWriterView != null && messageContainer != null) {
            // Reached only when both views exist; a null scroll view then throws instead of being
            // skipped.
            Intrinsics.checkNotNull(scrollView);
            // The typing itself is done by the host's typeQueryText; this listener keeps no state
            // between clicks.
            queryActivity.typeQueryText(typeWriterView, str, messageContainer, scrollView);
        }
    }
}
