// Stand-in for the BubbleNavigation library (com.gauravk.bubblenavigation), which is not served here.
package com.gauravk.bubblenavigation.listener;

import android.view.View;

/** Told which item of the navigation bar the user picked. */
public interface BubbleNavigationChangeListener {
    void onNavigationChanged(View view, int position);
}
