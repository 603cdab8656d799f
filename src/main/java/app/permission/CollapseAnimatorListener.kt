/*
 * Shrinks a view's width to each animated value and hides the view once the value reaches 0.
 */
package app.permission

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

class CollapseAnimatorListener(private val view : View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val layoutParams = view.layoutParams
        layoutParams.width = animator.animatedValue as Int
        // requestLayout applies the new width; only an exact 0 sets GONE, so an animation from 240
        // to 0 ends with the view hidden.
        view.requestLayout()
        if ((animator.animatedValue as Int) == 0) view.setVisibility(
            View.GONE
        )

    }
}
