package net.galmetec.lifeup.ui.mvvm.randomtask

import unnamed.UiState
import unnamed.isLoading

/** What the random-task page shows of its model's state: loading, nothing to draw, or a drawn task. */
class RandomTasksUiState(val state: UiState<RandomTasksViewModel.RandomTaskData>) {
    val isLoading: Boolean get() = state.isLoading
    val isEmpty: Boolean get() = state !is UiState.Success
}
