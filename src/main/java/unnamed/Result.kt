package unnamed

/**
 * What a call that can fail hands back: its value, or the error that stopped it with the
 * server's code and message where there are any.
 */
sealed class Result<out T> {
    data class Success<out T>(val value: T) : Result<T>()
    data class Failure(val error: Throwable?, val code: Int? = null, val message: String? = null) : Result<Nothing>()

    /** kotlin.Result's calls as Java code makes them: a value stands for itself, a failure is a [Failure]. */
    companion object {
        @JvmStatic fun constructor_impl(value: Any?): Any? = value
        @JvmStatic fun isFailure_impl(value: Any?): Boolean = value is Failure
    }
}

fun createFailure(exception: Throwable): Any = Result.Failure(exception)

fun Result<*>.isSuccess(): Boolean = ResultUtilsKt.isSuccess(this)

/** Runs [block] with the value of a success; hands the result on for chaining. */
inline fun <T> Result<T>.onSuccess(block: (T) -> kotlin.Unit): Result<T> {
    if (this is Result.Success) block(value)
    return this
}

/** Runs [block] with the error, code and message of a failure; hands the result on for chaining. */
inline fun <T> Result<T>.onFailure(block: (Throwable?, Int?, String?) -> kotlin.Unit): Result<T> {
    if (this is Result.Failure) block(error, code, message)
    return this
}
