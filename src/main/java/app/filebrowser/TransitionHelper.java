package app.filebrowser;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.View;

import app.pool.b_2;

import java.util.ArrayList;
import java.util.Arrays;

public final class TransitionHelper {
    // adds the navigation bar background as a shared element; a single null pair is skipped
    @TargetApi(21)
    public static b_2[] getTransitionPairs(Activity activity, b_2... pairs) {
        ArrayList arrayList = new ArrayList(3);
        // findViewById returns null when the window has no navigation bar background view, so it
        // is added only when found.
        View findViewById = activity.getWindow().getDecorView().findViewById(android.R.id.navigationBarBackground);
        if (findViewById != null) {
            arrayList.add(new b_2(findViewById, findViewById.getTransitionName()));
        }
        // A varargs call with one null argument arrives as a one-element array holding null, which
        // is dropped.
        if (pairs.length != 1 || pairs[0] != null) {
            arrayList.addAll(Arrays.asList(pairs));
        }
        return (b_2[]) arrayList.toArray(new b_2[arrayList.size()]);
    }
}
