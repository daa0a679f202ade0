package unnamed

import android.view.View

/** Kotlin call forms of ViewAnimationKt's fades, with its default durations. */

fun View.fadeIn(duration: Long = 250L) = ViewAnimationKt.fadeIn(this, duration)

fun View.fadeInIfNotVisible(duration: Long = 250L) = ViewAnimationKt.fadeInIfNotVisible(this, duration)

fun View.fadeOut(duration: Long = 150L, keepVisible: Boolean = false) =
    ViewAnimationKt.fadeOut(this, duration, keepVisible)

fun View.fadeOutIfVisible(duration: Long = 250L) = ViewAnimationKt.fadeOutIfVisible(this, duration)
