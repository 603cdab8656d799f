/*
 * A LinearLayout subclass that adds no child views or behaviour and can only be built from code
 * with a Context.
 */
package app.engine;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

// package: app.engine
public final class HomeLayout extends LinearLayout {

    public HomeLayout(Context context) {
        super(context);
        LayoutInflater.from(context);
    }
}
