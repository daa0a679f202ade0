/*
 * Supplies a new Handler from the no-argument constructor, which binds to the calling thread's
 * Looper.
 */
package net.galmetec.lifeup.ui.mvvm.main.todo

import android.os.Handler

/** 工厂函数：提供默认 Handler 实例。 */
object HandlerFactory : () -> Handler {
    override fun invoke(): Handler = Handler()
}
