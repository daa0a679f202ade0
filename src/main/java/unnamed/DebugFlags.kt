package unnamed

import net.galmetec.lifeup.application.LifeUpApplication

/** Facts about the running build. */
object DebugFlags {
    /** True when Google Play installed this app: updates then come from the store. */
    @JvmStatic
    fun isGooglePlayBuild(): Boolean {
        val app = LifeUpApplication.lifeUpApplication
        @Suppress("DEPRECATION")
        return app.packageManager.getInstallerPackageName(app.packageName) == "com.android.vending"
    }
}
