package unnamed

import net.galmetec.lifeup.BuildConfig

/** Whether this is a debug build, where logged errors are thrown again. */
object AppDebug {
    @JvmStatic
    fun isDebugMode(): Boolean = BuildConfig.DEBUG
}
