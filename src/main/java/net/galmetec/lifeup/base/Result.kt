/*
 * Outcome of an operation: non-null data on success, or a throwable with an optional numeric code
 * on failure.
 */
package net.galmetec.lifeup.base

sealed class Result<out T : Any> {
    data class Success<out T : Any>(val data: T) : Result<T>()
    data class Error(val exception: Throwable, val errorCode: Int? = null) : Result<Nothing>()

    /**
     * errorCode is left out of the text.
     */
    override fun toString(): String {
        return when (this) {
            is Success -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
        }
    }
}
