package net.galmetec.lifeup.startup.application

import android.app.Application
import me.dradalin.init.InitTask
import net.galmetec.lifeup.application.LifeUpApplication
import unnamed.LanguageDialog

/** The app's language (the one picked in the display settings, else the device's), applied to the application's resources. */
class LanguageInitTask : InitTask {
    override fun execute(application: Application) {
        LanguageDialog.applySavedLanguage()
        LifeUpApplication.updateLanguage()
    }
}
