package net.galmetec.lifeup.startup.application

import android.app.Application
import me.dradalin.init.InitTask
import net.galmetec.lifeup.application.LifeUpApplication

/** The app's language, applied to the application's resources. */
class LanguageInitTask : InitTask {
    override fun execute(application: Application) {
        LifeUpApplication.updateLanguage()
    }
}
