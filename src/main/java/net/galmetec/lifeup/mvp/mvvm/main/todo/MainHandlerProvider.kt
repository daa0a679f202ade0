/*
 * Each call builds a new Handler bound to the calling thread's looper.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

import android.os.Handler

object MainHandlerProvider : () -> Handler {
    override fun invoke(): Handler = Handler()
}
