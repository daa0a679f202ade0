package net.galmetec.lifeup.application

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import java.util.Locale
import me.dradalin.init.AppInit
import unnamed.FeatureFlags2

/**
 * The process's Application: holds the app context for the code that has no other, opens the
 * preference stores of FeatureFlags2, and runs the start-up tasks that the generated loader of module "app" registers
 * (net.galmetec.lifeup.startup.application).
 */
class LifeUpApplication : Application() {

    /** Known from here on: the manifest's receivers may be made before onCreate. */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        FeatureFlags2.initPrefs(this)
        AppInit.start(this, "app")
    }

    companion object {
        private var instance: LifeUpApplication? = null

        @JvmStatic
        val lifeUpApplication: LifeUpApplication
            @JvmName("lifeUpApplication") get() = instance ?: throw IllegalStateException("LifeUpApplication is not created yet")

        /** The same as lifeUpApplication, for the Kotlin callers that call the getter by name. */
        @JvmStatic
        fun getLifeUpApplication(): LifeUpApplication = lifeUpApplication

        /** Applies the current default locale to the application's resources. */
        @JvmStatic
        fun updateLanguage() {
            val resources = lifeUpApplication.resources
            val configuration = Configuration(resources.configuration)
            configuration.setLocale(Locale.getDefault())
            @Suppress("DEPRECATION")
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }
}
