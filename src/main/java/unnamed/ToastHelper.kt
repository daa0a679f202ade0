package unnamed

import android.os.Looper
import android.widget.Toast
import net.galmetec.lifeup.application.LifeUpApplication

/** Shows short toasts with the application context, from any thread. */
class ToastHelper {
    companion object {
        fun show(message: CharSequence) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(LifeUpApplication.lifeUpApplication, message, Toast.LENGTH_SHORT).show()
            } else {
                MainThreadPoster.post { show(message) }
            }
        }

        /** The form that `ToastHelper.instance.show(...)` callers use. */
        val instance: Companion get() = this

        fun showToast(message: CharSequence) = show(message)

        fun showError(message: CharSequence) = show(message)

        fun showSuccess(message: CharSequence) = show(message)
    }
}
