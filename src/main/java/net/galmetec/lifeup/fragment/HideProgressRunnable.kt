/*
 * When run, hides the progress bar and its hint text inside the given view. Using GONE means
 * neither keeps its layout space, and both views must exist with these types for the casts to
 * succeed.
 */
package net.galmetec.lifeup.fragment

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import net.galmetec.lifeup.R

class HideProgressRunnable(private val view: View) : Runnable {
    override fun run() {
        (view.findViewById<View>(R.id.progressBar2) as ProgressBar).visibility =
            View.GONE
        (view.findViewById<View>(R.id.tv_progress_hint) as TextView).visibility =
            View.GONE
    }
}
