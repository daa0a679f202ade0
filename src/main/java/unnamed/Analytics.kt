package unnamed

/**
 * Stand-in for the app's usage analytics (an outside service): each tracked user action is only
 * written to the log.
 */
class Analytics private constructor() : EventTrackRepository {
    fun track(actionId: Int) {
        AppLogger.debug("track action $actionId")
    }

    /** A named event, as the team screen's hint logs it. */
    fun log(event: String) = logEvent(event)

    companion object {
        val instance: Analytics by lazy { Analytics() }

        /** An event by its name, such as the add screen's "scrollBelowHint". */
        fun logEvent(event: String) = AppLogger.debug("event $event")
    }
}

/** The name under which the team screen's hint logs its event. */
typealias AnalyticsLogger = Analytics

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
