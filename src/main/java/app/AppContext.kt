package app

import android.content.Context
import net.galmetec.lifeup.application.LifeUpApplication

/** The application's context, for code that holds none (the content provider). */
object AppContext {
    @JvmStatic
    fun get(): Context = LifeUpApplication.lifeUpApplication
}
