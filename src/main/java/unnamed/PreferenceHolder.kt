package unnamed

import android.content.SharedPreferences

/**
 * A preference group in the app's preferences file (the one Prefs and PreferenceStore.DEFAULT
 * hand out), with its values written as JSON.
 */
open class PreferenceHolder(preferences: SharedPreferences) : BasePreferences(PreferenceStore.DEFAULT) {
    fun toJson(value: Any?): String = NetworkClient.gson.toJson(value)
}
