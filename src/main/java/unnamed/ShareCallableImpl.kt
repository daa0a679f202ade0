/*
 * Opens the system share chooser for the required text and returns that text in the result's
 * extras.
 */
package unnamed

import android.content.Context
import android.content.Intent

/** lifeup://api/share?text=...: shares the text through the system's share sheet. */
class ShareCallableImpl : SchemeCallable {
    override val path = "share"

    override suspend fun getResult(context: Context, param: CallParam): Intent? {
        val text = param.requireString("text")
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        // The new-task flag lets the chooser start from a context that is not an activity.
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return Intent().putExtra("text", text)
    }
}
