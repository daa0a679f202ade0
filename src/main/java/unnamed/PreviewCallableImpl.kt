/*
 * Answers the preview scheme path with an intent that opens PreviewActivity on the single picture
 * named by the url parameter.
 */
package unnamed

import android.content.Context
import android.content.Intent
import net.galmetec.lifeup.ui.mvvm.preview.PreviewActivity

/** lifeup://api/preview?url=...: shows the picture in the app's picture preview. */
class PreviewCallableImpl : SchemeCallable {
    override val path = "preview"

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an activity.
     */
    override suspend fun getResult(context: Context, param: CallParam): Intent? =
        Intent(context, PreviewActivity::class.java)
            .putStringArrayListExtra("EXTRA_PREVIEW_PHOTOS", arrayListOf(param.requireString("url")))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
