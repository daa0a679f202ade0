package unnamed

import android.content.Context

import net.galmetec.lifeup.application.LifeUpApplication

/**
 * This can be passed as a plain () -> Context function, and it always returns the application
 * object.
 * Supplies the application object as a Context, resolved on each call, so the context is not bound
 * to any single activity.
 */
object ApplicationContextProvider : () -> Context {
    override fun invoke() = LifeUpApplication.getLifeUpApplication()
}
