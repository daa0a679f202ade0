package unnamed

import androidx.core.content.edit

/** How many times each hint has been shown, by its key, kept in the app's preferences. */
object ShowCounter {
    private fun prefKey(key: String) = "showCount_$key"

    fun getCount(key: String): Int = Prefs.get().getInt(prefKey(key), 0)

    fun record(key: String) = Prefs.get().edit { putInt(prefKey(key), getCount(key) + 1) }
}
