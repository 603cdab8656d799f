/*
 * Holds a context, a ViewDragHelper callback and fields for velocity, slop, pointer and mode. Its
 * listener and callback are fixed to the VARIANT_0 instances of SelectCallback and SwitchCallback.
 */
package app.compat;

import android.content.Context;
import android.view.VelocityTracker;

import androidx.customview.widget.ViewDragHelper;

public final class TouchTracker {
    public final Sink listener;
    public final Marker callback;
    public final int[] edgeBounds;
    public final Context context;
    public final ViewDragHelper.Callback gestureHandler;
    public int activePointerId;
    public VelocityTracker velocityTracker;
    public float maxVelocity;
    public int touchSlop;
    public int mode;

    public interface Sink {
    }

    public interface Marker {
    }

    public TouchTracker(Context context2, ViewDragHelper.Callback callback2) {
        SelectCallback listener2 = SelectCallback.VARIANT_0;
        SwitchCallback marker = SwitchCallback.VARIANT_0;
        // The pointer id, slop and mode start at -1, and edgeBounds starts at Integer.MAX_VALUE
        // and 0; velocityTracker and maxVelocity keep their defaults of null and 0.
        this.activePointerId = -1;
        this.touchSlop = -1;
        this.mode = -1;
        this.edgeBounds = new int[]{Integer.MAX_VALUE, 0};
        this.context = context2;
        this.gestureHandler = callback2;
        this.listener = listener2;
        this.callback = marker;
    }
}
