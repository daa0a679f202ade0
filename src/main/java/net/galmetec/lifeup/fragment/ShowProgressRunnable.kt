/*
 * Runnable that makes the progress bar and its hint text visible, finding both by id in the given
 * root view on each run.
 */
package net.galmetec.lifeup.fragment

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import net.galmetec.lifeup.R

class ShowProgressRunnable(private val rootView: View) : Runnable {
    override fun run() {
        rootView.findViewById<ProgressBar>(R.id.progressBar2).visibility = View.VISIBLE
        rootView.findViewById<TextView>(R.id.tv_progress_hint).visibility = View.VISIBLE
    }
}
