package unnamed

import net.galmetec.lifeup.application.LifeUpApplication

/** System services looked up through the application context. */
object SystemServiceUtils {
    @JvmStatic
    fun getSystemService(name: String): Any? = LifeUpApplication.lifeUpApplication.getSystemService(name)

    @JvmStatic
    fun getService(name: String): Any? = getSystemService(name)

    @JvmStatic
    fun get(name: String): Any? = getSystemService(name)
}
