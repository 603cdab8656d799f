/*
 * Wraps one ValueAnimator update listener in a public field that callers may reassign; it holds no
 * other state.
 */
package animation;

import android.animation.ValueAnimator;

public final class AnimatorUpdateWrapper {
    public ValueAnimator.AnimatorUpdateListener updateListener;

    public AnimatorUpdateWrapper(ValueAnimator.AnimatorUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

}
