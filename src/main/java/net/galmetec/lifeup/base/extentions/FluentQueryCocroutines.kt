/*
 * Suspending extension that returns a LitePal query's rows as a list.
 */
package net.galmetec.lifeup.base.extentions

import kotlinx.coroutines.suspendCancellableCoroutine
import org.litepal.FluentQuery
import org.litepal.crud.callback.FindMultiCallback
import kotlin.coroutines.resume

// Bridges LitePal's callback-based async query into a suspending call.
suspend inline fun <reified T : Any> FluentQuery.findAsyncAwait(getForeignCollections: Boolean = false): List<T> {
    // Reified T supplies the class to findAsync; the coroutine stays suspended until onFinish
    // resumes it with the list.
    return suspendCancellableCoroutine { continuation ->
        findAsync(T::class.java, getForeignCollections).listen(object : FindMultiCallback<T> {
            override fun onFinish(list: List<T>) {
                continuation.resume(list)
            }
        })
    }
}
