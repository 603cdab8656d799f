/*
 * Wraps a platform DisplayCutout in a value object whose equality, hash and text all defer to the
 * wrapped cutout. CutoutApi groups static pass-throughs to the cutout's constructor and getters.
 */
package app.compat;

import android.graphics.Rect;
import android.view.DisplayCutout;

import java.util.List;
import java.util.Objects;

public final class DisplayCutoutCompat {

    /**
     * May be null; equals, hashCode and toString each accept that.
     */
    public final DisplayCutout cutout;

    public DisplayCutoutCompat(DisplayCutout displayCutout) {
        this.cutout = displayCutout;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact-class test rejects any other type, even one that holds the same cutout.
        if (obj == null || DisplayCutoutCompat.class != obj.getClass()) {
            return false;
        }
        DisplayCutoutCompat displayCutoutCompat = (DisplayCutoutCompat) obj;
        return Objects.equals(this.cutout, displayCutoutCompat.cutout);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("DisplayCutoutCompat{");
        builder.append(this.cutout);
        builder.append("}");
        return builder.toString();
    }

    @Override
    public final int hashCode() {
        DisplayCutout displayCutout = this.cutout;
        // A null cutout hashes to 0, which agrees with equals, where two instances wrapping null
        // compare equal through Objects.equals.
        return displayCutout == null ? 0 : displayCutout.hashCode();
    }

    public static final class CutoutApi {
        /**
         * The first rect is the safe-inset rect and the list holds the bounding rects, and both go
         * straight to the platform constructor.
         */
        public static DisplayCutout create(Rect rect, List<Rect> list) {
            return new DisplayCutout(rect, list);
        }

        public static List<Rect> getBoundingRects(DisplayCutout displayCutout) {
            return displayCutout.getBoundingRects();
        }

        public static int getSafeInsetBottom(DisplayCutout displayCutout) {
            return displayCutout.getSafeInsetBottom();
        }

        public static int getSafeInsetLeft(DisplayCutout displayCutout) {
            return displayCutout.getSafeInsetLeft();
        }

        public static int getSafeInsetRight(DisplayCutout displayCutout) {
            return displayCutout.getSafeInsetRight();
        }

        public static int getSafeInsetTop(DisplayCutout displayCutout) {
            return displayCutout.getSafeInsetTop();
        }
    }
}
