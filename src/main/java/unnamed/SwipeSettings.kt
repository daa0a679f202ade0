package unnamed

/**
 * Whether the to-do list's rows act on a swipe, and the action of each direction: 0 none,
 * 1 finish, 2 give up, 3 delete, 4 finish without a dialog, 5 edit, 6 timer.
 */
object SwipeSettings {
    fun isEnabled(): Boolean = Prefs.get().getBoolean("isEnableSwipe", true)

    fun getLeftSwipeAction(): Int = Prefs.get().getInt("leftSwipeAction", 2)

    fun getRightSwipeAction(): Int = Prefs.get().getInt("rightSwipeAction", 1)

    /** Stores the action picked at a row of the swipe action list (none, finish, finish without a dialog, give up, delete, edit, timer) for direction 0 (left) or 1 (right). */
    fun setSwipeAction(index: Int, direction: Int) {
        val action = intArrayOf(0, 1, 4, 2, 3, 5, 6)[index]
        Prefs.get().edit().putInt(if (direction == 0) "leftSwipeAction" else "rightSwipeAction", action).apply()
    }

    /** Whether a horizontal swipe on the to-do list switches the task list. */
    fun isSwipeToSwitchList(): Boolean = Prefs.get().getBoolean("swipeToSwitchList", false)

    /** Whether a fling to the right, not to the left, shows the next list. */
    fun isSwipeToSwitchListOpposite(): Boolean = Prefs.get().getBoolean("swipeToSwitchListOppositeDirection", false)
}
