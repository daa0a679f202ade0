package unnamed

import android.content.Context

import net.galmetec.lifeup.application.LifeUpApplication

/**
 * This can be passed as a plain () -> Context function, and it always returns the application
 * object.
 */
object ApplicationContextProvider : () -> Context {
    override fun invoke(): Context {
        return LifeUpApplication.lifeUpApplication
    }
}
