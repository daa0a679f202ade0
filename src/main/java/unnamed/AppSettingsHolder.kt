package unnamed

import android.content.SharedPreferences
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * The settings groups that the launcher sets up on a first start, and the remote settings that
 * its safe-mode dialog reads. All live in the app's preferences (Prefs).
 */
object AppSettingsHolder {

    /** The synthesis screen's settings: the selected recipe category. */
    val SynthesisSettings get() = SynthesisRepositoryImpl.SynthesisSettings

    /** Switches stored under their own key, e.g. the lab's "newIconSet". */
    object IconSettings {
        fun update(enabled: Boolean, key: String) {
            Prefs.get().edit().putBoolean(key, enabled).apply()
        }
    }

    /** Whether the app's optional features start switched on. */
    object FeatureSettings {
        fun setEnabled(enabled: Boolean) {
            Prefs.get().edit().putBoolean("featureSettingsEnabled", enabled).apply()
        }
    }

    /**
     * Values that the app's server hands out (such as "lifeup_known_issues"), as last stored;
     * null when none was ever received.
     */
    object RemoteSettings {
        /** Stores those of the server's config entries (CommonRepository's fetch) that are these values. */
        fun store(config: JsonObject) = Prefs.get().edit().apply {
            for ((key, value) in config.entrySet()) when (key) {
                "lifeup_known_issues", "lifeup_purchase_desc", "contactHint" ->
                    putString(key, if (value.isJsonPrimitive) value.asString else value.toString())
                "isAlphaEnabled", "isQqChatEnabled" -> putBoolean(key, value.asBoolean)
                "sampleIconCount" -> putInt(key, value.asInt)
            }
        }.apply()

        suspend fun getStringValue(key: String): String? = Prefs.get().getString(key, null)

        /** Whether the colour picker offers transparency. */
        fun isAlphaEnabled(): Boolean = Prefs.get().getBoolean("isAlphaEnabled", false)

        /** Whether the add-on screen opens a QQ chat, and the hint it shows otherwise. */
        fun isQqChatEnabled(): Boolean = Prefs.get().getBoolean("isQqChatEnabled", false)

        fun getContactHint(): String = Prefs.get().getString("contactHint", null) ?: ""

        /**
         * A value that the server hands out, fetched with its config first (as the older add-on
         * view model's config.fetchString); as last stored when the server can't be reached.
         */
        suspend fun getString(key: String): String? {
            RepositoryProvider.commonRepository.getConfigEntry(key, JsonElement::class.java)
            return getStringValue(key)
        }

        /** How many sample icons the server offers; [defaultValue] until it told one. */
        fun getInt(defaultValue: Int): Int = Prefs.get().getInt("sampleIconCount", defaultValue)
    }

    val iconSettings = IconSettings
    val featureSettings = FeatureSettings
    val settings = RemoteSettings

    /** The app's feature switches (ModuleRepositoryImpl: whether achievements take a module slot). */
    fun settings(): FeatureFlags = FeatureFlags

    /** The preferences the groups live in, as the about screen reaches them. */
    fun getPreferences(): SharedPreferences = Prefs.get()

    /** The holder itself, as the add-task screen reaches it. */
    val instance get() = this
    val todoService get() = ToDoServiceImpl.getInstance()
    fun synthesisRepository(): SynthesisRepository = SynthesisRepositoryImpl.repository
    val skillRepository get() = SkillRepositoryImpl.getInstance()
    val levelRepository get() = AttributeLevelProviderImpl.getInstance()
    fun getAchCategoryRepository() = AchCategoryRepository
}
