package net.galmetec.lifeup.base.coroutine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import unnamed.UiEvent

/** Base of the coroutine view models: scope is cancelled when the model is cleared. */
abstract class BaseViewModel : ViewModel() {
    val scope: CoroutineScope
        get() = viewModelScope

    private val progressLiveData = MutableLiveData<Boolean>()

    fun launchScope(): CoroutineScope = scope

    fun scope(): CoroutineScope = scope

    fun uiScope(): CoroutineScope = scope

    fun getCoroutineScope(): CoroutineScope = scope

    /** True while a long operation of the model (an upload) runs, for the screen's progress view. */
    fun getProgressLiveData(): MutableLiveData<Boolean> = progressLiveData

    private val uiEventLiveData = MutableLiveData<UiEvent>()

    /** The messages that the model hands its screen. */
    fun eventLiveData(): MutableLiveData<UiEvent> = uiEventLiveData

    /** Loading marks the progress as running, Idle as over. */
    fun dispatchAction(action: CoroutineAction) {
        progressLiveData.postValue(action == CoroutineAction.Loading)
    }
}

/** The progress state under the name some models use; a model's own loadingLiveData comes first. */
val BaseViewModel.loadingLiveData: MutableLiveData<Boolean>
    get() = getProgressLiveData()
