package unnamed

/** The sign-in kept for the sign-in screen: [logTag] names the method of the last sign-in ("yb", Yiban: the screen's method 5). */
class SessionStore {
    fun logTag(tag: String) {
        if (tag == "yb") AppPreferences.INSTANCE.lastLoginMethod = 5
    }
}
