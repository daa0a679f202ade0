/*
 * Logs the link's required text under the tag "api" and returns the same text in the result
 * Intent's "text" extra.
 */
package unnamed

import android.content.Context
import android.content.Intent

/** lifeup://api/debug_log?text=...: writes the text into the app's log. */
class DebugLogCallableImpl : SchemeCallable {
    override val path = "debug_log"

    override suspend fun getResult(context: Context, param: CallParam): Intent? {
        val text = param.requireString("text")
        AppLogger.d("api", text)
        return Intent().putExtra("text", text)
    }
}
