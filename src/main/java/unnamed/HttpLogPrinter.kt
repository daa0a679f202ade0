package unnamed

import okhttp3.logging.HttpLoggingInterceptor

/** Writes OkHttp's request and response log lines to the app log. */
class HttpLogPrinter : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        AppLogger.d("OkHttp", message)
    }
}
