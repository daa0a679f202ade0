@file:JvmName("MvvmFragmentKt")

package net.galmetec.lifeup.base

import net.galmetec.lifeup.base.coroutine.BaseViewModel
import net.galmetec.lifeup.base.coroutine.UiEvent

/**
 * Ties a view model to this screen for the view's life: its progress shows the loading dialog,
 * its events show their message, or close the screen.
 */
fun MvvmFragment.bindViewModel(viewModel: BaseViewModel) {
    viewModel.getProgressLiveData().observe(viewLifecycleOwner) { loading ->
        if (loading) showLoadingDialog() else dismissLoadingDialog()
    }
    viewModel.eventLiveData().observe(viewLifecycleOwner) { event ->
        showMessage(event.message, false)
    }
    viewModel.screenEventLiveData().observe(viewLifecycleOwner) { event ->
        when (event) {
            is UiEvent.Toast -> showMessageRes(event.res, false)
            UiEvent.Finish -> activity?.finish()
            else -> {}
        }
    }
}
