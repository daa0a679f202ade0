package unnamed

/**
 * Whether the to-do list's rows act on a swipe, and the action of each direction: 0 none,
 * 1 finish, 2 give up, 3 delete, 4 finish without a dialog, 5 edit, 6 timer.
 */
object SwipeSettings {
    fun isEnabled(): Boolean = Prefs.get().getBoolean("isEnableSwipe", true)

    fun getLeftSwipeAction(): Int = Prefs.get().getInt("leftSwipeAction", 2)

    fun getRightSwipeAction(): Int = Prefs.get().getInt("rightSwipeAction", 1)
}
