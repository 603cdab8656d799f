package app.click;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.peldavik.typewriterview.TypeWriterView;

import util.KotlinChecks;

import analytics.AnalyticsLogger;

import refs.IssueFlag;

/**
 * Handles the payments query option. It logs the event, then types a title built from the issue
 * flag and the option text.
 */
public final class QueryPaymentsClickListener implements View.OnClickListener {
    public final QueryActivity host;
    public final IssueFlag issueFlag;
    public final TextView optionText;
    public final TypeWriterView typeWriterView;
    public final LinearLayout messageContainer;
    public final NestedScrollView scrollView;

    public QueryPaymentsClickListener(QueryActivity host, IssueFlag issueFlag,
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
        KotlinChecks.checkNotNullParameter(queryActivity, "this$0");
        IssueFlag issueFlag = this.issueFlag;
        KotlinChecks.checkNotNullParameter(issueFlag, "$isQuerayRelToIssueSugg");
        AnalyticsLogger.sendEvent(queryActivity, "CHATBOARD_QUERY_PAYMENTS");
        // The flag is read at click time, so later changes to the shared IssueFlag apply to this
        // title.
        String str = queryActivity.buildQueryTitle(issueFlag.isIssue, optionText);
        // Typing needs both views; when they exist, a null scrollView makes checkNotNull fail.
        if (typeWriterView != null && messageContainer != null) {
            KotlinChecks.checkNotNull(scrollView);
            queryActivity.typeQueryText(typeWriterView, str, messageContainer, scrollView);
        }
    }
}
