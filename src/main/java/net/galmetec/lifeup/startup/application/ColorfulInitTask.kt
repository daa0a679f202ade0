package net.galmetec.lifeup.startup.application

import android.app.Application
import me.dradalin.init.InitTask
import unnamed.ThemeManager

/** Theme colours: the selected theme's primary and accent colours (with a member's custom colour) become the app's defaults. */
class ColorfulInitTask : InitTask {
    override fun execute(application: Application) {
        ThemeManager.applyTheme(application)
    }
}
