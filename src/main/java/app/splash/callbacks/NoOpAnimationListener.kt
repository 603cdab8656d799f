/*
 * Animation.AnimationListener whose start, repeat and end callbacks all do nothing, for callers
 * needing only a listener instance.
 */
package app.splash.callbacks

import android.view.animation.Animation

class NoOpAnimationListener : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation?) = Unit
    override fun onAnimationRepeat(animation: Animation?) = Unit
    override fun onAnimationStart(animation: Animation?) = Unit
}
