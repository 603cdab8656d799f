/*
 * Handles the "receive data from another device" choice. It logs an analytics event, has the host
 * show the option's own text as a typed message using the query and like layouts, and then writes
 * 3 into the shared quest type box. The quest type is written even when the message step is
 * skipped because a view is null.
 */
package app.click;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.peldavik.typewriterview.TypeWriterView;

import kotlin.jvm.internal.Intrinsics;

import analytics.AnalyticsLogger;

import kotlin.jvm.internal.Ref;

public final class ReceiveDataClickListener implements View.OnClickListener {
    public final QueryActivity host;
    public final RelativeLayout queryLayout;
    /**
     * Mutable int box. This listener only writes to it, and always writes 3.
     */
    public final Ref.IntRef questType;
    public final RelativeLayout likeLayout;
    public final TypeWriterView typeWriterView;
    public final LinearLayout messageContainer;
    public final TextView optionText;
    public final NestedScrollView scrollView;

    public ReceiveDataClickListener(QueryActivity host, RelativeLayout queryLayout,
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
    public final void onClick(View view) {
        QueryActivity queryActivity = host;
        Intrinsics.checkNotNullParameter(queryActivity, "this$0");
        Ref.IntRef quest = questType;
        Intrinsics.checkNotNullParameter(quest, "$QuestType");
        AnalyticsLogger.logEvent(queryActivity, "CHATBOARD_RECEIVE_DATA_FROM_ANOTHER_DEVICE");
        // optionText and scrollView are not part of this check. A null optionText throws when its
        // text is read, and the scroll view is passed on as it is.
        if (queryLayout != null && likeLayout != null && typeWriterView != null && messageContainer != null) {
            queryActivity.showTypedMessage(queryLayout, likeLayout, typeWriterView, optionText.getText().toString(), messageContainer, scrollView);
        }
        // Written after the message call, so it is set whether or not the message was shown.
        quest.element = 3;
    }
}
