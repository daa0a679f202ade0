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
    BUY_GOODS(2),
    USE_GOODS(3),
    CREATE_GOODS(4),
}
