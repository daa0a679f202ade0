package unnamed

/** Whether the to-do list's rows act on a swipe. */
object SwipeSettings {
    fun isEnabled(): Boolean = Prefs.get().getBoolean("isEnableSwipe", true)
}
