package unnamed

import android.animation.ObjectAnimator
import android.widget.ProgressBar

/** Moves a progress bar to a new value with a short animation. */
class ProgressBarHolder(private val progressBar: ProgressBar) {
    fun setProgress(progress: Int) {
        ObjectAnimator.ofInt(progressBar, "progress", progressBar.progress, progress).setDuration(500).start()
    }
}
