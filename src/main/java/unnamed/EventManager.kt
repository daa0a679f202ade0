package unnamed

import android.content.Context
import androidx.lifecycle.MutableLiveData

/** The user's usage events that the main screen reports on start. */
object UserEvents {
    enum class Type { USING_DAY, KEEP_STREAK }
}

/**
 * Collects the usage events until flush hands them on: a using day or a kept streak records
 * today's use (UsageStreakTracker, once a day), whose change the achievement trackers hear.
 * showEvent hands a numbered screen event (5: achievements waiting to be shown) to the main screen.
 */
object EventManager {
    private val pending = LinkedHashSet<UserEvents.Type>()

    /** The last screen event shown, for the main screen to observe. */
    val shownEvents = MutableLiveData<Int>()

    fun trackEvent(type: UserEvents.Type) {
        synchronized(pending) { pending += type }
    }

    fun flush() {
        val types = synchronized(pending) { pending.toList().also { pending.clear() } }
        if (types.isNotEmpty()) UsageStreakTracker.getInstance().recordUsage()
    }

    fun showEvent(id: Int) {
        shownEvents.postValue(id)
    }
}

/** The notices that wait to be shown to the user: achievements unlocked since the last look. */
object PendingTips {
    fun count(context: Context): Int = synchronized(AchievementManager.hints) { AchievementManager.hints.size }
}

/** Modules that the user hid from the bottom bar with the older settings (ModuleRepositoryImpl reads the same keys). */
object ModuleUtils {
    fun hasHiddenModules(): Boolean =
        listOf("isHideCommunity", "isHideStatus", "isHideShop", "isHideMe").any { Prefs.preferences().getBoolean(it, false) }
}

/** The hint that hidden modules now live in the module settings. */
class HideModuleHintEvent private constructor() {
    companion object {
        fun create() = HideModuleHintEvent()
    }
}
