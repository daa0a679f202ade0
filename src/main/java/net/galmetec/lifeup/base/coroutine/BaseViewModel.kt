package net.galmetec.lifeup.base.coroutine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope

/** Base of the coroutine view models: scope is cancelled when the model is cleared. */
abstract class BaseViewModel : ViewModel() {
    val scope: CoroutineScope
        get() = viewModelScope

    fun launchScope(): CoroutineScope = scope
}
