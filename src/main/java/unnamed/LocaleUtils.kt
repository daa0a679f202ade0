/*
 * Reads the locale from a context's configuration and wraps contexts so their resources use the
 * default locale.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import java.util.Locale
import net.galmetec.lifeup.application.LifeUpApplication

/** The locale the app shows: the default locale, applied to each activity's context by wrap. */
object LocaleUtils {
    @JvmStatic
    fun getCurrentLocale(context: Context): Locale {
        val configuration = context.resources.configuration
        @Suppress("DEPRECATION")
        return if (Build.VERSION.SDK_INT >= 24) configuration.locales[0] else configuration.locale
    }

    @JvmStatic
    fun getLocale(context: Context): Locale = getCurrentLocale(context)

    @JvmStatic
    fun getLocale(language: String): Locale = Locale(language)

    @JvmStatic
    fun wrap(context: Context): Context {
        // A copy, so the original context's configuration is left unchanged.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(Locale.getDefault())
        return context.createConfigurationContext(configuration)
    }

    @JvmStatic
    fun isChinese(): Boolean = getCurrentLocale(LifeUpApplication.lifeUpApplication).language == "zh"
}
