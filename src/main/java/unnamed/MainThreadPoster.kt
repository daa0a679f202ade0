package unnamed

import android.os.Handler
import android.os.Looper

/** The main thread's Handler, for work posted from background threads or for later. */
object MainThreadPoster {

    @JvmField
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    @JvmField
    val handler: Handler = mainHandler

    @JvmStatic
    fun post(action: () -> kotlin.Unit) {
        mainHandler.post { action() }
    }
}
