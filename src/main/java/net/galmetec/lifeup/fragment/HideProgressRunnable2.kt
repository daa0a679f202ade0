/*
 * Hides the progress bar and its hint text within the given view by setting both to GONE, so
 * neither keeps its layout space.
 */
package net.galmetec.lifeup.fragment

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import net.galmetec.lifeup.R

class HideProgressRunnable2(private val view: View) : Runnable {
    override fun run() {
        view.apply {
            val progressBar: ProgressBar = findViewById(R.id.progressBar2)
            progressBar.visibility = View.GONE

            val progressHint: TextView = findViewById(R.id.tv_progress_hint)
            progressHint.visibility = View.GONE
        }
    }
}
