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

    /** The messages and the progress under the names the picture pages observe. */
    val toastData: MutableLiveData<UiEvent>
        get() = uiEventLiveData

    val onLoading: MutableLiveData<Boolean>
        get() = progressLiveData

    /** Messages as (kind, text) pairs, for screens that show them through their own helper. */
    val messageData = MutableLiveData<Pair<Int, String>>()

    val message: androidx.lifecycle.LiveData<Pair<Int, String>>
        get() = messageData

    private val screenEventLiveData = MutableLiveData<net.galmetec.lifeup.base.coroutine.UiEvent>()

    /** The screen's messages and its closing, as [emitEvent] hands them on. */
    fun screenEventLiveData(): MutableLiveData<net.galmetec.lifeup.base.coroutine.UiEvent> = screenEventLiveData

    /** Called on the main thread (the model's scope): loading events set the progress. */
    suspend fun emitEvent(event: net.galmetec.lifeup.base.coroutine.UiEvent) {
        when (event) {
            net.galmetec.lifeup.base.coroutine.UiEvent.ShowLoading -> progressLiveData.value = true
            net.galmetec.lifeup.base.coroutine.UiEvent.HideLoading -> progressLiveData.value = false
            else -> screenEventLiveData.value = event
        }
    }

    /** Loading marks the progress as running, Idle as over. */
    fun dispatchAction(action: CoroutineAction) {
        progressLiveData.postValue(action == CoroutineAction.Loading)
    }
}

/** The progress state under the name some models use; a model's own loadingLiveData comes first. */
val BaseViewModel.loadingLiveData: MutableLiveData<Boolean>
    get() = getProgressLiveData()
