package unnamed

import android.animation.ObjectAnimator
import android.widget.ProgressBar

/** Moves a progress bar from the value it shows to a new one over the given time (ms). */
class ProgressAnimator(private val bar: ProgressBar, private val duration: Long) {
    fun animateTo(progress: Int) {
        ObjectAnimator.ofInt(bar, "progress", bar.progress, progress).setDuration(duration).start()
    }
}
