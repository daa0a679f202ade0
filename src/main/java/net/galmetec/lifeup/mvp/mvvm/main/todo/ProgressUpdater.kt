/*
 * When run, animates the life-level bar to the given progress over 1200 ms and fades the finish
 * count in if it is not already visible.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

import android.view.View
import net.galmetec.lifeup.databinding.HeadViewToDoBinding
import unnamed.ProgressAnimator
import unnamed.showAnimated as fadeIn

class ProgressUpdater(private val binding: HeadViewToDoBinding, private val progress: Int) : Runnable {
    override fun run() {
        ProgressAnimator(binding.pgbLifeLevel, 1200L).animateTo(progress)
        if (binding.tvFinishCount.visibility != View.VISIBLE) {
            binding.tvFinishCount.fadeIn()
        }
    }
}
