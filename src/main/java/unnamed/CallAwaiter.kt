package unnamed

import retrofit2.Call
import retrofit2.Response
import retrofit2.awaitResponse

/** Sends a Retrofit call from a coroutine and suspends until its response comes, whatever its HTTP status. */
object CallAwaiter {
    suspend fun <T> await(call: Call<T>): Response<T> = call.awaitResponse()
}
