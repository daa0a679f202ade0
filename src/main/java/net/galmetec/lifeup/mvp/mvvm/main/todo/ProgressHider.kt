/*
 * When run, hides the header's progress bar together with its hint text through the shared view
 * helper.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

import net.galmetec.lifeup.databinding.HeadViewToDoBinding
import unnamed.ViewUtils

class ProgressHider(private val binding: HeadViewToDoBinding) : Runnable {
    override fun run() {
        ViewUtils.gone(binding.progressBar)
        ViewUtils.gone(binding.tvProgressHint)
    }
}
