package unnamed

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import net.galmetec.lifeup.application.LifeUpApplication

/**
 * The app's default preferences file. The crash handler, the launcher and the feature flags
 * write and read the same keys (crash records, safe mode, first start) under each of these names.
 */
object Prefs {
    @JvmStatic
    fun get(): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(LifeUpApplication.lifeUpApplication)

    @JvmStatic
    fun preferences(): SharedPreferences = get()

    @JvmStatic
    fun getPreferences(): SharedPreferences = get()

    @JvmStatic
    fun getSecondary(): SharedPreferences = get()

    @JvmStatic
    fun getPrefs(): SharedPreferences = get()

    @JvmStatic
    fun getMainPrefs(): SharedPreferences = get()

    @JvmStatic
    fun getPomodoroPrefs(): SharedPreferences = get()

    @JvmStatic
    fun getSharedPreferences(): SharedPreferences = get()

    fun guidePrefs(): SharedPreferences = get()

    /** Clears a hint's key, so that the hint shows again as on a first run. */
    fun markHintShown(key: String) = get().edit().remove(key).apply()

    fun resetKey(key: String) = markHintShown(key)

    /** The default preferences, as the settings page's PreferenceStore.default() reads them. */
    fun default(): SharedPreferences = get()

    fun pomodoroPrefs(): SharedPreferences = getPomodoroPrefs()

    @JvmStatic
    val sharedPrefs: SharedPreferences
        get() = get()
}
