/*
 * Creates a new Handler on each call, tied to the calling thread's looper.
 */
package net.galmetec.lifeup.fragment

import android.os.Handler

object NewHandlerProvider : () -> Handler {
    override fun invoke(): Handler = Handler()
}
