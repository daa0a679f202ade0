/*
 * Observes a Boolean. On true, it waits until the fragment is resumed, shows the to-do guide, then
 * resets the view model's loading state.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import net.galmetec.lifeup.databinding.FragmentTodoBinding
import unnamed.ToDoGuide

class ResumeOnTrueObserver<T>(
    private val fragment: ToDoFragment,
    private val binding: FragmentTodoBinding
) : Observer<Boolean> {
    override fun onChanged(it: Boolean?) {
        if (it == true) {
            fragment.lifecycleScope.launchWhenResumed {
                // If the fragment has no activity, the block returns early and loading is not
                // reset.
                ToDoGuide().show(fragment.activity ?: return@launchWhenResumed, binding)
                fragment.toDoViewModel.resetLoading()
            }
        }
    }
}
