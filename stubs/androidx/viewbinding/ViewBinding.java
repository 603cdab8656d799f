package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for androidx.viewbinding:viewbinding, which is not served here: the one interface that
 * the app's view-binding classes implement.
 */
public interface ViewBinding {
    View getRoot();
}
