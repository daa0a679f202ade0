package unnamed

import android.content.Context
import android.content.Intent

/** One lifeup://api route: [path] is the link's path (without slashes), [getResult] does its work. */
interface SchemeCallable {
    val path: String

    /** Does the route's work; the intent is the screen to open, or carries the results in its extras. */
    suspend fun getResult(context: Context, param: CallParam): Intent?
}
