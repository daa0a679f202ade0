package net.galmetec.lifeup.datasource.contentprovider

import android.content.ContentProvider
import android.content.Intent
import android.net.Uri
import net.galmetec.lifeup.ui.mvvm.scheme.FormatException
import net.galmetec.lifeup.ui.mvvm.scheme.SchemeHandlerImpl
import net.galmetec.lifeup.ui.mvvm.scheme.UnsupportedApiException

/** Runs a provider call's lifeup://api link through the same routes as the link activity. */
object ApiUriHandler {
    suspend fun handle(provider: ContentProvider, uri: Uri): Intent? = try {
        SchemeHandlerImpl.handleUri(provider.context!!, uri)
    } catch (e: UnsupportedApiException) {
        Intent().putExtra("error", e.message)
    } catch (e: FormatException) {
        Intent().putExtra("error", e.message)
    }
}
