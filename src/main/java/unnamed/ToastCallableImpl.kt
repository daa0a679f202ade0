/*
 * Reads the required text parameter, shows it as a toast and returns the same text as the result
 * intent's extra.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

/** lifeup://api/toast?text=...: shows the text. */
class ToastCallableImpl : SchemeCallable {
    override val path = "toast"

    override suspend fun getResult(context: Context, param: CallParam): Intent? {
        val text = param.requireString("text")
        // The toast is queued on the main looper, and the result does not wait for it to appear.
        Handler(Looper.getMainLooper()).post { context.showToast(text) }
        return Intent().putExtra("text", text)
    }
}
