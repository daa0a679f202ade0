package unnamed

import android.content.Context
import android.content.SharedPreferences
import net.galmetec.lifeup.application.LifeUpApplication

/** Counts how many times each one-time start-up check has run, kept in the "status" store. */
object CheckFlags {
    private val prefs: SharedPreferences
        get() = LifeUpApplication.lifeUpApplication.getSharedPreferences("status", Context.MODE_PRIVATE)

    fun count(key: String): Int = prefs.getInt(key, 0)

    fun mark(key: String) {
        prefs.edit().putInt(key, count(key) + 1).apply()
    }
}
