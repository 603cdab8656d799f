/*
 * Applies a tint colour to a drawable, and does nothing when the drawable is null.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

public final class DrawableUtils {
    public static void setTint(Drawable drawable, int color) {
        if(drawable == null){
            return;
        }
        drawable.setTint(color);
    }
}
