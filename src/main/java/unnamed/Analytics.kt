package unnamed

/**
 * Stand-in for the app's usage analytics (an outside service): each tracked user action is only
 * written to the log.
 */
class Analytics private constructor() : EventTrackRepository {
    fun track(actionId: Int) {
        AppLogger.debug("track action $actionId")
    }

    companion object {
        val instance: Analytics by lazy { Analytics() }
    }
}

/** The user actions that are tracked, each under its id. */
enum class ActionType(val actionId: Int) {
    COMPLETE_PRIVATE_ACTIVITY(1),
    BROWSE_HISTORY_RECORDS(2),
    STEPS_REWARD(3),
    BUY_GOODS(4),
    USE_GOODS(5),
    CREATE_GOODS(6),
    BROWSE_STATISTICS(9),
    BROWSE_CALENDAR(10),
    CUSTOM_ACHIEVEMENT_CREATE_LIST(16),
    CUSTOM_ACHIEVEMENT_CREATE(17),
}
