/*
 * Launches the app's page in the system settings and suspends the caller until the given lifecycle
 * resumes after having paused, which is the return from that page.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** Opens the app's page in the system settings and returns when the user comes back from it. */
object SettingsReturnWaiter {
    suspend fun await(activity: FragmentActivity, lifecycle: Lifecycle) {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
        suspendCancellableCoroutine<kotlin.Unit> { continuation ->
            val observer = object : DefaultLifecycleObserver {
                // A resume that comes before any pause is ignored, so only coming back from the
                // settings page, not a resume already under way, ends the wait.
                private var left = false

                override fun onPause(owner: LifecycleOwner) {
                    left = true
                }

                override fun onResume(owner: LifecycleOwner) {
                    if (!left) return
                    lifecycle.removeObserver(this)
                    // The check keeps a continuation that was cancelled meanwhile from being
                    // resumed.
                    if (continuation.isActive) continuation.resume(kotlin.Unit)
                }
            }
            lifecycle.addObserver(observer)
            // Cancellation may run on any thread, but lifecycle observers are added and removed on
            // the main thread, so the removal is posted there.
            continuation.invokeOnCancellation { activity.runOnUiThread { lifecycle.removeObserver(observer) } }
        }
    }
}
