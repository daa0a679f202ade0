package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import java.text.DateFormat
import java.util.Date

/** Hands a picture to the system's share sheet, which lets the user pick the app to send it with. */
object ShareUtils {
    fun shareImage(activity: Activity, uri: Uri) {
        val send = Intent(Intent.ACTION_SEND)
            .setType("image/jpeg")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(send, null))
    }
}

/** The days that a shared statistics image covers, first to last. */
class StatisticsDateRange(private val first: Date, private val last: Date) {
    fun start(): Date = first
    fun end(): Date = last
}

/** The channel the app was installed from (BuildFlavor): its own, or Google Play. */
object AppChannel {
    fun isGooglePlay(): Boolean = BuildFlavor.isGooglePlayChannel()
    fun isDefault(): Boolean = !BuildFlavor.isGooglePlayChannel() && !BuildFlavor.isThirdPartyStoreChannel()
}

/** The app's event tracking (an outside analytics service, as Analytics): an event is only written to the log. */
object TrackerHub {
    fun tracker() = this
    fun logEvent(event: String, value: String) = AppLogger.debug("event $event: $value")
}

/** Glide's cross-fade for a picture that loads into place. */
object ImageTransitions {
    fun fade(factory: DrawableCrossFadeFactory): DrawableTransitionOptions = DrawableTransitionOptions.withCrossFade(factory)
}

object FadeConfig {
    fun factory(): DrawableCrossFadeFactory = DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
}

fun dateFormatter(): DateFormat = DateFormatHelper.getInstance().getDateOnlyFormat()

fun Date.equalsDate(other: Date): Boolean = TimeUtils.isSameDay(this, other)

/** Whether the fragment is still on its screen, so that loading into its views makes sense. */
fun isFragmentActive(fragment: Fragment): Boolean = fragment.isAdded && !fragment.isRemoving && fragment.activity?.isFinishing == false
