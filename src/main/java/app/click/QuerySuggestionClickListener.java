package app.click;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.peldavik.typewriterview.TypeWriterView;

import kotlin.jvm.internal.Intrinsics;

import analytics.AnalyticsLogger;

import kotlin.jvm.internal.Ref;

public final class QuerySuggestionClickListener implements View.OnClickListener {
    /**
     * 0 from the layout constructor, 1 from the icon constructor. onClick sends every value other
     * than 0 to the issue branch.
     */
    public final int mode;
    public final QueryActivity host;
    // Query layout in mode 0, issue icon otherwise.
    public final View firstView;
    // Like layout in mode 0, issue flag otherwise.
    public final Object secondItem;
    public final LinearLayout messageContainer;
    public final TypeWriterView typeWriterView;
    public final Context context;
    public final NestedScrollView scrollView;

    /**
     * The layouts are stored in the shared firstView and secondItem fields, which onClick casts
     * back to RelativeLayout in mode 0.
     */
    public QuerySuggestionClickListener(QueryActivity host, RelativeLayout queryLayout, RelativeLayout likeLayout, TypeWriterView typeWriterView, LinearLayout messageContainer, Context context, NestedScrollView scrollView) {
        this.mode = 0;
        this.host = host;
        this.firstView = queryLayout;
        this.secondItem = likeLayout;
        this.typeWriterView = typeWriterView;
        this.messageContainer = messageContainer;
        this.context = context;
        this.scrollView = scrollView;
    }

    /**
     * The icon and flag go into firstView and secondItem. The flag is cast back to Ref.BooleanRef
     * in mode 1.
     */
    public QuerySuggestionClickListener(QueryActivity host, ImageView issueIcon, Ref.BooleanRef issueFlag, LinearLayout messageContainer, TypeWriterView typeWriterView, Context context, NestedScrollView scrollView) {
        this.mode = 1;
        this.host = host;
        this.firstView = issueIcon;
        this.secondItem = issueFlag;
        this.messageContainer = messageContainer;
        this.typeWriterView = typeWriterView;
        this.context = context;
        this.scrollView = scrollView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                QueryActivity queryActivity = this.host;
                RelativeLayout queryLayout = (RelativeLayout) this.firstView;
                RelativeLayout likeLayout = (RelativeLayout) this.secondItem;
                Intrinsics.checkNotNullParameter(queryActivity, "this$0");
                Context context = this.context;
                Intrinsics.checkNotNullParameter(context, "$context");
                AnalyticsLogger.logEvent(queryActivity, "CHATBOARD_QUERY_SUGGESTIONS");
                // All four views must be present. If any is missing, the click is logged and
                // nothing is shown.
                if (queryLayout != null && likeLayout != null && this.typeWriterView != null && this.messageContainer != null) {
                    String string = context.getString(R.string.i_have_a_diff_query_board);
                    Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri\u2026_have_a_diff_query_board)");
                    Intrinsics.checkNotNull(this.scrollView);
                    // Unlike the issue branch, this passes the two layouts as well, so the host
                    // can change them while typing the message.
                    queryActivity.showTypedMessage(queryLayout, likeLayout, this.typeWriterView, string, this.messageContainer, this.scrollView);
                }
                return;
            }
            default: {
                QueryActivity queryActivity2 = this.host;
                ImageView imageView = (ImageView) this.firstView;
                Ref.BooleanRef issueFlag = (Ref.BooleanRef) this.secondItem;
                Intrinsics.checkNotNullParameter(queryActivity2, "this$0");
                Intrinsics.checkNotNullParameter(issueFlag, "$isQuerayRelToIssueSugg");
                Context context2 = this.context;
                Intrinsics.checkNotNullParameter(context2, "$context");
                AnalyticsLogger.logEvent(queryActivity2, "CHATBOARD_QUERY_ABOUT_ISSUES");
                // A null icon is skipped, but the flag is still set and the message is still
                // typed.
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
                // The flag is set before typing and is never reset here. Any holder of the same
                // box, such as the feedback submit listener, then sends query type "Issue".
                issueFlag.element = true;
                if (this.messageContainer != null && this.typeWriterView != null) {
                    String string2 = context2.getString(R.string.i_have_a_issue);
                    Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.i_have_a_issue)");
                    // Throws on a null scroll view, but only after the container and typewriter
                    // view pass their check.
                    Intrinsics.checkNotNull(this.scrollView);
                    queryActivity2.typeQueryText(this.typeWriterView, string2, this.messageContainer, this.scrollView);
                }
                return;
            }
        }
    }
}
