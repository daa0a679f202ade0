package unnamed

/** A screen's state of one loaded value: loading, loaded, or failed with a message. */
sealed class UiState<T>(val data: T? = null, val message: String? = null, val error: Throwable? = null) {
    class Loading<T> : UiState<T>()
    class Success<T>(data: T) : UiState<T>(data)
    class Error<T>(message: String?, error: Throwable? = null) : UiState<T>(null, message, error)
}

val UiState<*>.isLoading: Boolean
    get() = this is UiState.Loading
