package net.galmetec.lifeup.datasource.contentprovider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import app.AppContext
import auth.AllowedCallers
import kotlinx.coroutines.runBlocking
import unnamed.logDebug as logD
import unnamed.AppLogger.logError as logE

class LifeUpContentProvider : ContentProvider() {
    companion object {
        const val NO_FLAGS = 0
    }
    private val appContext get() = AppContext.get()
    /**
     * The handlers are built lazily, on the first query.
     */
    val uriMatchers = lazy { defaultQueryHandlers() }

    override fun onCreate(): Boolean = true

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        if (callingPackage in AllowedCallers.getAllowedPackages() ||
            callingPackage == appContext.packageName
        ) {
            val query = if (!arg.isNullOrBlank()) {
                if (arg.startsWith("?")) {
                    arg
                } else {
                    "?$arg"
                }
            } else {
                ""
            }
            var uri = Uri.parse("lifeup://api/$method$query")
            uri = uri.buildUpon().appendQueryParameter("callingPackage", callingPackage).build()
            logD { "LifeUpContentProvider call method: $method, arg: $arg, extras: $extras" }
            // runBlocking holds the calling binder thread until the handler finishes. A null
            // Intent makes call() return null.
            val intent: Intent? = runBlocking { ApiUriHandler.handle(this@LifeUpContentProvider, uri) }
            return intent?.extras
        }
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // Unlike call(), query() does not accept this app's own package unless AllowedCallers
        // lists it.
        if (callingPackage !in AllowedCallers.getAllowedPackages()) return null
        try {
            for (uriMatcher in uriMatchers.value) {
                val matcher = uriMatcher.getUriMatcher()
                val code = matcher.match(uri)
                // -1 is UriMatcher.NO_MATCH, so the first handler in the list that matches wins.
                if (code != -1) {
                    return uriMatcher.query(uri, code, appContext, this.callingPackage ?: "")
                }
            }
        } catch (ex: Exception) {
            logE(ex)
        }
        // When no handler matches, or a handler throws (the exception is logged), the caller gets
        // a one-row cursor with code "404" and the Uri.
        return MatrixCursor(arrayOf(
            /* column 0 */ "error_code",
            /* column 1 */ "error_message"
        )).apply {
            addRow(arrayOf("404", "Not Found: $uri"))
        }
    }

    override fun getType(uri: Uri?): String? = null

    override fun insert(uri: Uri?, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri?, selection: String?, selectionArgs: Array<out String>?): Int = -1

    override fun update(uri: Uri?, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = -1

}
