/*
 * Maps a view's accessibility-heading flag onto the shared view-tag base, reading and writing it
 * as a Boolean through the heading helper.
 */
package app.compat;

import android.view.View;

import com.appnext.R;

public final class AccessibilityHeadingTag extends StorageCache.ViewTagBase {
    public AccessibilityHeadingTag() {
        super(R.id_2.tag_accessibility_heading, Boolean.class, 0, 28);
    }

    @Override
    public final Object getValue(View view) {
        return StorageCache.AccessibilityHeadingHelper.isHeading(view);
    }

    @Override
    public final void setValue(View view, Object obj) {
        StorageCache.AccessibilityHeadingHelper.setHeading(view, (Boolean) obj);
    }

    @Override
    public final boolean valuesDiffer(Object obj, Object obj2) {
        // Inverts valuesEqual after casting both arguments to Boolean.
        return !valuesEqual((Boolean) obj, (Boolean) obj2);
    }
}
