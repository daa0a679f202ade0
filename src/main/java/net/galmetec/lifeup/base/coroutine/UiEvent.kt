package net.galmetec.lifeup.base.coroutine

import androidx.annotation.StringRes

/** What a coroutine view model asks of its screen: the loading dialog, a message, to close. */
sealed class UiEvent {
    object ShowLoading : UiEvent()
    object HideLoading : UiEvent()
    data class Toast(@StringRes val res: Int) : UiEvent()
    object Finish : UiEvent()
}
