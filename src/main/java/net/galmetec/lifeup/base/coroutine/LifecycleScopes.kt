package net.galmetec.lifeup.base.coroutine

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The owner's lifecycle scope: its coroutines end when the owner is destroyed. */
val LifecycleOwner.coroutineScope: LifecycleCoroutineScope
    get() = lifecycleScope

object CoroutineScopes {
    fun scopeOf(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope
}

object CoroutineUtils {
    /** Runs [block] on the IO dispatcher (files, database) and returns its result to the caller. */
    suspend fun <T> runSuspend(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO, block)
}
