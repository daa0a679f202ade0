package net.galmetec.lifeup.startup.application

import android.app.Application
import me.dradalin.init.InitTask
import unnamed.AppThemeManager
import unnamed.ThemeColorPalette

/** Theme colours: the selected theme's primary and accent colours become the app's defaults. */
class ColorfulInitTask : InitTask {
    override fun execute(application: Application) {
        val theme = ThemeColorPalette.INSTANCE.createTheme()
        AppThemeManager.getInstance().edit()
            .setPrimaryColor(theme.primaryColor)
            .setAccentColor(theme.accentColor)
            .applyTheme(application)
    }
}
