package unnamed

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * A screen that shows error and status messages (activities, presenter views); the companion
 * shows them for any context.
 */
interface ErrorHandler {
    fun showMessage(message: String, isLong: Boolean = false)

    fun showMessageRes(@StringRes resId: Int, isLong: Boolean = false)

    companion object {
        fun showMessage(context: Context, message: String) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }

        fun showMessageRes(context: Context, @StringRes resId: Int) {
            showMessage(context, context.getString(resId))
        }
    }
}
