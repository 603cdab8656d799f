/*
 * Handles the "switch to a new phone" choice. It logs an analytics event, has the host show the
 * option's own text as a typed message using the query and like layouts, and then writes 1 into
 * the shared quest type box. That write happens even when the message is skipped because one of
 * the four checked views is null.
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

public final class SwitchNewPhoneClickListener implements View.OnClickListener {
    public final QueryActivity host;
    public final RelativeLayout queryLayout;
    /**
     * Int box this listener writes 1 into on every click. Other holders of the same box see the
     * new value.
     */
    public final Ref.IntRef questType;
    public final RelativeLayout likeLayout;
    public final TypeWriterView typeWriterView;
    public final LinearLayout messageContainer;
    public final TextView optionText;
    public final NestedScrollView scrollView;

    public SwitchNewPhoneClickListener(QueryActivity host, RelativeLayout queryLayout,
                                       Ref.IntRef questType, RelativeLayout likeLayout,
                                       TypeWriterView typeWriterView, LinearLayout messageContainer, TextView optionText,
                                       NestedScrollView scrollView) {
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
        AnalyticsLogger.logEvent(queryActivity, "CHATBOARD_SWITCH_NEW_PHONE");
        // optionText is read without a null check, so a null optionText throws. scrollView is
        // passed to the host without any check.
        if (queryLayout != null && likeLayout != null && typeWriterView != null && messageContainer != null) {
            queryActivity.showTypedMessage(queryLayout, likeLayout, typeWriterView, optionText.getText().toString(), messageContainer, scrollView);
        }
        // Placed after the message step, so it runs whether or not the message was shown.
        quest.element = 1;
    }
}
