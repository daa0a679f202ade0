/*
 * Creates a new Handler on each call, bound to the calling thread's Looper.
 */
package net.galmetec.lifeup.fragment

import android.os.Handler

object MainHandlerFactory : () -> Handler {
    override fun invoke(): Handler = Handler()
}
