/*
 * Wraps Android animation listener interfaces so a caller passes one lambda for a single event,
 * and adds small View setters for a gradient background colour and for width. Each Animator helper
 * adds a new listener that ignores the other events and skips the lambda when the framework passes
 * null.
 */
package unnamed

import android.animation.Animator
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

/**
 * Listeners are added, not replaced, so repeated calls on one animator run every registered
 * action.
 */
inline fun Animator.setOnCancelListener(crossinline action: (animator: Animator) -> Unit) {
    addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator?) {
        }

        override fun onAnimationEnd(animator: Animator?) {
        }

        override fun onAnimationCancel(animator: Animator?) {
            if (animator != null) action(animator)
        }

        override fun onAnimationRepeat(animator: Animator?) {
        }
    })
}

inline fun Animator.setOnEndListener(crossinline action: (animator: Animator) -> Unit) {
    addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator?) {
        }

        override fun onAnimationEnd(animator: Animator?) {
            if (animator != null) action(animator)
        }

        override fun onAnimationCancel(animator: Animator?) {
        }

        override fun onAnimationRepeat(animator: Animator?) {
        }
    })
}

/**
 * Unlike the Animator helpers, setAnimationListener keeps a single listener, so this call replaces
 * any set before.
 */
inline fun AlphaAnimation.setOnAnimationEndListener(crossinline action: (animation: Animation) -> Unit) {
    this.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            if (animation != null) action(animation)
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }
    })
}


inline fun Animator.setOnStartListener(crossinline action: (animator: Animator) -> Unit) {
    addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator?) {
            if (animator != null) action(animator)
        }

        override fun onAnimationEnd(animator: Animator?) {
        }

        override fun onAnimationCancel(animator: Animator?) {
        }

        override fun onAnimationRepeat(animator: Animator?) {
        }
    })
}

/**
 * mutate() keeps the colour change from reaching other views that share this drawable's state, and
 * the cast throws unless the background is a GradientDrawable.
 */
fun View.setBackgroundGradientColor(color: Int) = with (background as GradientDrawable) {
    mutate()
    setColor(color)
}

fun View.setWidth(value: Int) {
    // Assigning the params back through the setter requests a new layout, which changing width in
    // place would not.
    layoutParams = layoutParams.apply { width = value }
}
