/*
 * Builds the shared-element pairs for an activity transition. The window's navigation bar
 * background goes first, under its own transition name, when the decor view has one, followed by
 * the caller's pairs.
 */
package app.filebrowser;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.View;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;

public final class TransitionHelper {
    // adds the navigation bar background as a shared element; a single null pair is skipped
    @TargetApi(21)
    public static Pair[] getTransitionPairs(Activity activity, Pair... pairs) {
        ArrayList arrayList = new ArrayList(3);
        View findViewById = activity.getWindow().getDecorView().findViewById(android.R.id.navigationBarBackground);
        if (findViewById != null) {
            arrayList.add(new Pair(findViewById, findViewById.getTransitionName()));
        }
        // With no arguments nothing is added, and nulls among two or more pairs are kept as they
        // are.
        if (pairs.length != 1 || pairs[0] != null) {
            arrayList.addAll(Arrays.asList(pairs));
        }
        return (Pair[]) arrayList.toArray(new Pair[arrayList.size()]);
    }
}
