package net.galmetec.lifeup.mvp.mvvm.main.todo

import androidx.activity.result.ActivityResultCallback

/**
 * Shared no-op callback for launches whose result is ignored.
 */
object EmptyActivityResultCallback : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        // The result is not used.
    }
}
