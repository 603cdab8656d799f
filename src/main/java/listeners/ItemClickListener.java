package listeners;

import android.view.View;

/**
 * Premium page plan list events: a plan row tapped, a plan selected or owned (by position), a link
 * in a plan tapped.
 */
public interface ItemClickListener {
    void onPlanClick(View view, int position);

    void onItemClick(int position);

    void onUrlRedirect(View view, String url);
}
