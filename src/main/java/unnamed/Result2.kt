package unnamed

/**
 * What a repository call that can fail hands back: its value, or the exception that stopped it.
 */
sealed class Result2<out T> {
    data class Success<out T>(val value: T) : Result2<T>()
    data class Failure(val exception: Throwable) : Result2<Nothing>()

    fun isSuccess(): Boolean = this is Success

    /** The value of a success (a failure throws ClassCastException). */
    fun success(): T = (this as Success).value

    /** The failure itself (a success throws ClassCastException). */
    fun failure(): Failure = this as Failure
}
