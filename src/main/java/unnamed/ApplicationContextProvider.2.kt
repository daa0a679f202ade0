package unnamed

import android.content.Context

import net.galmetec.lifeup.application.LifeUpApplication

/**
 * Supplies the application object as a Context, resolved on each call.
 */
object ApplicationContextProvider : () -> Context {
    override fun invoke() = LifeUpApplication.getLifeUpApplication()
}
