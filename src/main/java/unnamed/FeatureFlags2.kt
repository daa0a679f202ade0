/*
 * Keeps app settings as static getters and setters over several SharedPreferences files. initPrefs
 * must run before any method that touches the options, status, custom or pomo preferences: the
 * lateinit properties throw UninitializedPropertyAccessException and the nullable ones throw
 * NullPointerException through their !! getters. Other settings go through Prefs.get() and
 * Prefs.getSecondary(). Setters write with apply(), so the same preferences object returns the new
 * value at once while the disk write finishes in the background. The sample icon history is a JSON
 * string array in the secondary preferences, rewritten on IoDispatcher under one lock.
 */
package unnamed

import unnamed.AppUtils as AppContextHolder
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.launch

class FeatureFlags2 {
    /**
     * Every member lives in the companion object, so all callers share one set of preference
     * handles and one in-memory night mode.
     */
    companion object {
    // 当前夜间模式状态
    private var nightMode: Int = 0

    // 偏好存取
    // Kotlin callers read these two as properties; Java and the functions below use getOptionsPrefs()/getStatusPrefs().
    @get:JvmName("optionsPrefsProperty")
    lateinit var optionsPrefs: SharedPreferences
        private set
    /**
     * Like optionsPrefs, this is assigned only by initPrefs, and the private setter keeps other
     * code from replacing it.
     */
    @get:JvmName("statusPrefsProperty")
    lateinit var statusPrefs: SharedPreferences
        private set
    /**
     * These two start null and are set only by initPrefs; getCustomPrefs and getPomoPrefs throw
     * NullPointerException before that.
     */
    private var customPrefs: SharedPreferences? = null
    private var pomoPrefs: SharedPreferences? = null
    /**
     * Serialises the read-modify-write of the icon history across the coroutines started by
     * updateNewestIcon and deleteIconByUrl, so two concurrent edits cannot both start from the
     * same old list and lose one change.
     */
    private val sampleIconHistoryLock = Any()

    fun isVibrationEnabled(): Boolean {
        return Prefs.get().getBoolean("isEnableVibration", true)
    }

    fun isCompactModeEnabled(): Boolean {
        return getOptionsPrefs().getBoolean("isEnabledCompactMode", false)
    }

    fun isFeelingsEnabled(): Boolean {
        return getOptionsPrefs().getBoolean("isEnabledFeelings", false)
    }

    fun isPomodoroEnabled(): Boolean {
        return getOptionsPrefs().getBoolean("isEnabledPomodoro", true)
    }

    fun isFollowSystemNightMode(): Boolean {
        return Prefs.get().getBoolean("isFollowSystemNightMode", false)
    }

    fun isPedometerHidden(): Boolean {
        return getOptionsPrefs().getBoolean("isHidePedometer", false)
    }

    /**
     * 是否为暗黑模式
     *
     * @return true - 是；false - 否
     */
    fun isDarkMode(): Boolean {
        // Reads the stored mode, not the in-memory one or the system configuration: only
        // MODE_NIGHT_YES gives true, while follow-system, auto-battery or a missing value (default
        // 0) all give false.
        return when (getNightMode()) {
            AppCompatDelegate.MODE_NIGHT_YES -> true
            AppCompatDelegate.MODE_NIGHT_NO -> false
            else -> false
        }
    }

    fun isSafeModeEnabled(): Boolean {
        return Prefs.getSecondary().getBoolean("enableSafeMode", false)
    }

    fun isLongSnackBarDuration(): Boolean {
        return getOptionsPrefs().getBoolean(
            "isLongCompleteSnackBarDuration",
            false
        )
    }

    /**
     * Uses the in-memory nightMode, which starts at 0 in each process and changes only through
     * setNightMode; for any mode other than YES or NO the answer comes from the uiMode night bits
     * of the given context, or of AppContextHolder.get() when context is null.
     */
    fun isDarkModeActive(context: Context?): Boolean {
        if (nightMode == AppCompatDelegate.MODE_NIGHT_YES) return true
        if (nightMode == AppCompatDelegate.MODE_NIGHT_NO) return false
        AppLogger.info("当前夜间模式状态：" + ((context
            ?: AppContextHolder.get()).resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK))
        val currentNightMode = (context
            ?: AppContextHolder.get()).resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // An undefined night bit pattern matches neither branch and counts as not dark.
        when (currentNightMode) {
            Configuration.UI_MODE_NIGHT_NO -> return false
            Configuration.UI_MODE_NIGHT_YES -> return true
        }
        return false
    }

    /**
     * Stores the value as given; getAppWidgetBgAlpha, not this setter, enforces the 0..1 range.
     */
    fun setAppWidgetBgAlpha(alpha: Float) {
        val editor = getCustomPrefs().edit()
        editor.putFloat("appWidgetBgAlpha", alpha)
        editor.apply()
    }

    fun setAppWidgetHeaderAlpha(alpha: Float) {
        val editor = getCustomPrefs().edit()
        editor.putFloat("appWidgetHeaderAlpha", alpha)
        editor.apply()
    }

    fun setAutoBackupInterval(interval: Long) {
        // A negative interval is ignored and leaves the stored value unchanged; 0 is accepted and
        // is also what getAutoBackupInterval returns when nothing is stored.
        if (interval < 0) {
            return
        }
        val editor = Prefs.get().edit()
        editor.putLong("autoBackupInterval", interval)
        editor.apply()
    }

    fun setCategoryId(c: Long) {
        val editor = getOptionsPrefs().edit()
        editor.putLong("categoryId", c)
        editor.apply()
    }

    fun setCompactConfigDisplayCoinNumber(display: Boolean) {
        val editor = Prefs.get().edit()
        editor.putBoolean("compactConfigDisplayCoinNumber", display)
        editor.apply()
    }

    fun setCompactConfigDisplayOnlyTaskName(display: Boolean) {
        val editor = Prefs.get().edit()
        editor.putBoolean("compactConfigDisplayOnlyTaskName", display)
        editor.apply()
    }

    fun setCompactConfigDisplayOnlyTime(display: Boolean) {
        val editor = Prefs.get().edit()
        editor.putBoolean("compactConfigDisplayOnlyTime", display)
        editor.apply()
    }

    fun setCustomTaskCardBgAlpha(alpha: Float) {
        val editor = getCustomPrefs().edit()
        editor.putFloat("customTaskCardBgAlpha", alpha)
        editor.apply()
    }

    fun setCompactModeEnabled(enabled: Boolean) {
        val editor = getOptionsPrefs().edit()
        editor.putBoolean("isEnabledCompactMode", enabled)
        editor.apply()
    }

    fun setFeelingsEnabled(enabled: Boolean) {
        val editor = getOptionsPrefs().edit()
        editor.putBoolean("isEnabledFeelings", enabled)
        editor.apply()
    }

    fun setPomodoroEnabled(enabled: Boolean) {
        val editor = getOptionsPrefs().edit()
        editor.putBoolean("isEnabledPomodoro", enabled)
        editor.apply()
    }

    fun setShowComplete(complete: Boolean) {
        val editor = Prefs.get().edit()
        editor.putBoolean("showComplete", complete)
        editor.apply()
    }

    fun setLongCompleteSnackBarDuration(`val`: Boolean) {
        val editor = getOptionsPrefs().edit()
        editor.putBoolean("isLongCompleteSnackBarDuration", `val`)
        editor.apply()
    }

    /**
     * 设置夜间模式
     *
     * @param mode MODE_NIGHT_UNSPECIFIED / MODE_NIGHT_FOLLOW_SYSTEM / MODE_NIGHT_NO / MODE_NIGHT_YES / MODE_NIGHT_AUTO_BATTERY
     */
    fun setNightMode(mode: Int) {
        // An unrecognised mode is only logged: it is still kept in memory, handed to
        // AppCompatDelegate and persisted.
        if (mode != AppCompatDelegate.MODE_NIGHT_UNSPECIFIED
            && mode != AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
            && mode != AppCompatDelegate.MODE_NIGHT_NO
            && mode != AppCompatDelegate.MODE_NIGHT_YES
            && mode != AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        ) {
            AppLogger.warn("未知夜间模式mode")
        }
        nightMode = mode
        AppCompatDelegate.setDefaultNightMode(mode)
        val editor = Prefs.get().edit()
        // Persisted under the key that getNightMode, and through it isDarkMode, reads.
        editor.putInt("LifeUpNightMode", mode)
        editor.apply()
    }

    fun setShopCategoryId(c: Long) {
        val editor = getOptionsPrefs().edit()
        editor.putLong("shopCategoryId", c)
        editor.apply()
    }

    fun setShouldShowCommunityAvailableDialog(should: Boolean) {
        val editor = getStatusPrefs().edit()
        editor.putBoolean("isShouldShowCommunityAvailableDialog", should)
        editor.apply()
    }

    fun deleteIconByUrl(path: String) {
        // Runs on IoDispatcher, so the history is not yet updated when this returns; a blank path
        // exits inside the lock without writing.
        IoDispatcher.launch {
            synchronized(sampleIconHistoryLock) {
            val history = getSampleIconHistory()
            if (path.isBlank()) {
                return@launch
            }
            val newHistory = history.toMutableList()
            // Removes only the first equal entry before the list is rewritten, e.g. [a, b, c]
            // minus b is stored as [a, c].
            newHistory.remove(path)
            AppLogger.debug(history.toString())
            setSampleIconHistory(newHistory)
            }
        }
    }

    /**
     * Keeps at most the first 20 entries, e.g. a 25-item list is stored as its items 0 to 19, and
     * writes them as one JSON array string that getSampleIconHistory parses back.
     */
    fun setSampleIconHistory(value: List<String>) {
        var history = value
        if (history.size > 20) {
            history = history.subList(0, 20)
        }
        val editor = Prefs.getSecondary().edit()
        editor.putString("sampleIconHistory", GsonUtils.toJson(history))
        editor.apply()
    }

    fun disableTempCrashReport() {
        val editor = getOptionsPrefs().edit()
        editor.putBoolean("tempDisableCrashReport", true)
        editor.apply()
    }

    fun setWebDavAccount(webDavAccount: String) {
        val editor = getOptionsPrefs().edit()
        editor.putString("webDavAccount", webDavAccount)
        editor.apply()
    }

    fun disableLabHint() {
        val editor = getStatusPrefs().edit()
        editor.putBoolean("labHintEnabled", false)
        editor.apply()
    }

    fun setWebDavUrl(webDavUrl: String) {
        val editor = getOptionsPrefs().edit()
        editor.putString("webDavUrl", webDavUrl)
        editor.apply()
    }

    fun enableLabHint() {
        val editor = getStatusPrefs().edit()
        editor.putBoolean("labHintEnabled", true)
        editor.apply()
    }

    fun updateNewestIcon(path: String) {
        IoDispatcher.launch {
            synchronized(sampleIconHistoryLock) {
            val history = getSampleIconHistory()
            if (path.isBlank()) {
                return@launch
            }
            var newHistory = history.toMutableList()
            // Moves an existing path to the front instead of duplicating it, so [a, b, c] updated
            // with c becomes [c, a, b]; a new path added to 20 entries pushes the last one out in
            // setSampleIconHistory.
            newHistory.remove(path)
            newHistory.add(0, path)
            AppLogger.debug(history.toString())
            setSampleIconHistory(newHistory)
            }
        }
    }

    fun getAppWidgetBgAlpha(): Float {
        val v = getCustomPrefs().getFloat("appWidgetBgAlpha", 0.33f)
        // A stored value outside 0..1 is replaced by the default, so 1.5 reads back as 0.33; NaN
        // fails both comparisons and also gives the default.
        return if (0 <= v && v <= 1) v else 0.33f
    }

    fun getAppWidgetHeaderAlpha(): Float {
        val v = getCustomPrefs().getFloat("appWidgetHeaderAlpha", 0.06f)
        return if (0 <= v && v <= 1) v else 0.06f
    }

    fun getAutoBackupInterval(): Long {
        return Prefs.get().getLong("autoBackupInterval", 0)
    }

    fun getCategoryId(): Long {
        return getOptionsPrefs().getLong("categoryId", 0)
    }

    fun getCustomPrefs(): SharedPreferences {
        // Throws NullPointerException if initPrefs has not run.
        return customPrefs!!
    }

    /** The task cards' opacity, 0..1: the alpha of their background. */
    fun getCardOpacity(): Float = getCustomTaskCardBgAlpha()

    /**
     * Writes customTaskCardBgAlpha, the same key getCardOpacity reads, so the two names share one
     * value.
     */
    fun setCardOpacity(opacity: Float) = setCustomTaskCardBgAlpha(opacity)

    /** The audio opacity, 0..1, that the custom settings page keeps. */
    fun getAudioOpacity(): Float = getCustomPrefs().getFloat("audioOpacity", 1.0f)

    /**
     * audioOpacity is read back without a 0..1 check, so whatever is stored here is returned as
     * is.
     */
    fun setAudioOpacity(opacity: Float) = getCustomPrefs().edit().putFloat("audioOpacity", opacity).apply()

    fun getCustomTaskCardBgAlpha(): Float {
        val f = getCustomPrefs().getFloat("customTaskCardBgAlpha", 1.0f)
        // Out-of-range values fall back to 1.0, fully opaque.
        return if (0 <= f && f <= 1) f else 1.0f
    }

    fun isCompactConfigDisplayCoinNumber(): Boolean {
        return Prefs.get().getBoolean("compactConfigDisplayCoinNumber", false)
    }

    fun isCompactConfigDisplayOnlyTaskName(): Boolean {
        return Prefs.get().getBoolean("compactConfigDisplayOnlyTaskName", false)
    }

    fun isCompactConfigDisplayOnlyTime(): Boolean {
        return Prefs.get().getBoolean("compactConfigDisplayOnlyTime", false)
    }

    fun isEnableShowIndieTaskFactor(): Boolean {
        return Prefs.get().getBoolean("enableShowIndieTaskFactor", false)
    }

    fun isLabHintEnabled(): Boolean {
        return getStatusPrefs().getBoolean("labHintEnabled", true)
    }

    fun getNightMode(): Int {
        return Prefs.get().getInt("LifeUpNightMode", 0)
    }

    fun getOptionsPrefs(): SharedPreferences {
        // Reading this before initPrefs throws UninitializedPropertyAccessException from the
        // lateinit property.
        return optionsPrefs!!
    }

    fun getPomoPrefs(): SharedPreferences {
        return pomoPrefs!!
    }

    fun getShopCategoryId(): Long {
        return getOptionsPrefs().getLong("shopCategoryId", 0)
    }

    fun getStatusPrefs(): SharedPreferences {
        return statusPrefs!!
    }

    fun getSampleIconHistory(): List<String> {
        // A missing key defaults to the same value as a blank one, so both give an empty list.
        val value = Prefs.getSecondary().getString("sampleIconHistory", "")
        var resultList: List<String>? = null
        if (value != null) {
            if (value.isBlank()) resultList = emptyList()
            else {
                // Any parse failure, including JSON that is not an array, is logged and reported,
                // and the method returns an empty list rather than the entries parsed so far,
                // because resultList is set only after the loop ends.
                try {
                    val list = emptyList<String>().toMutableList()
                    val array = JsonParser.parseString(value).asJsonArray
                    for (je in array) {
                        list.add(
                            JsonHelper
                                .gson
                                .fromJson(je, String::class.java)
                        )
                    }
                    resultList = list
                } catch (e: JsonSyntaxException) {
                    AppLogger.error(e)
                    CrashReporter.getInstance().recordException(e)
                } catch (e: Exception) {
                    AppLogger.error(e)
                    CrashReporter.getInstance().recordException(e)
                }
            }
        }
        return resultList ?: emptyList()
    }

    fun getWebDavAccount(): String {
        // The elvis covers a null that getString may return, so a missing account always comes
        // back as an empty string.
        return getOptionsPrefs().getString("webDavAccount", "")?: ""
    }

    fun getWebDavUrl(): String {
        return getOptionsPrefs().getString("webDavUrl", "")?: ""
    }

    fun initPrefs(context: Context) {
        // Must run before the options, status, custom or pomo getters; calling it again reassigns
        // each handle to the file of the same name.
        optionsPrefs = context.getSharedPreferences("options", Context.MODE_PRIVATE)
        statusPrefs = context.getSharedPreferences("status", Context.MODE_PRIVATE)
        customPrefs = context.getSharedPreferences("custom", Context.MODE_PRIVATE)
        pomoPrefs = context.getSharedPreferences("pomo", Context.MODE_PRIVATE)
    }

    fun isShowComplete(): Boolean {
        return Prefs.get().getBoolean("showComplete", false)
    }

    fun isTempCrashReportDisabled(): Boolean {
        // Only disableTempCrashReport writes this flag, and nothing in this object sets it back to
        // false.
        return getOptionsPrefs().getBoolean("tempDisableCrashReport", false)
    }
    }
}
