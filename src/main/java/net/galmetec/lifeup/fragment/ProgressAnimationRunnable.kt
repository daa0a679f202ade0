/*
 * Runnable that animates the pgb_lifeLevel progress bar in the given view to the given value,
 * passing ProgressAnimator 1200L.
 */
package net.galmetec.lifeup.fragment

import android.view.View
import android.widget.ProgressBar

import net.galmetec.lifeup.R

import unnamed.ProgressAnimator

class ProgressAnimationRunnable(
    private val view: View,
    private val progress: Int
) : Runnable {
    override fun run() {
        ProgressAnimator(view.findViewById<ProgressBar>(R.id.pgb_lifeLevel), 1200L).animateTo(progress)
    }
}
