package unnamed

import retrofit2.HttpException
import retrofit2.Response

/** Takes the body out of a response; callers catch an HTTP error as [HttpException]. */
object ResponseUnwrapper {
    fun <T> unwrap(response: Response<T>): T? {
        if (!response.isSuccessful) {
            throw HttpException(response)
        }
        return response.body()
    }
}
