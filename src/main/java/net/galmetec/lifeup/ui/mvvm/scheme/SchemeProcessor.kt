package net.galmetec.lifeup.ui.mvvm.scheme

import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import net.galmetec.lifeup.R
import unnamed.showToast

/**
 * Runs a link through the routes: a screen that the route gives is opened, an unknown route is
 * told, and the transparent activity then closes.
 */
suspend fun processScheme(activity: SchemeHandlerActivity, uri: Uri) {
    try {
        val intent = ViewModelProvider(activity)[SchemeHandlerViewModel::class.java].impl.handleUri(activity, uri)
        if (intent?.component != null) activity.startActivity(intent)
    } catch (e: UnsupportedApiException) {
        activity.showToast(activity.getString(R.string.api_unsupported, e.path))
    } catch (e: FormatException) {
        activity.showToast(activity.getString(R.string.api_unsupported, uri.toString()))
    }
    activity.scheduleDelayedClose()
}
