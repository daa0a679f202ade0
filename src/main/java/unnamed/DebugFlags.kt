package unnamed

import net.galmetec.lifeup.application.LifeUpApplication

/** Facts about the running build. */
object DebugFlags {
    /** True when Google Play installed this app: updates then come from the store. */
    @JvmStatic
    fun isGooglePlayBuild(): Boolean = installer() == "com.android.vending"

    /** True when Huawei's AppGallery installed this app. */
    @JvmStatic
    fun isHuawei(): Boolean = installer() == "com.huawei.appmarket"

    private fun installer(): String? {
        val app = LifeUpApplication.lifeUpApplication
        @Suppress("DEPRECATION")
        return app.packageManager.getInstallerPackageName(app.packageName)
    }
}
