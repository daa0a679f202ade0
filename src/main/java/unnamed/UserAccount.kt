package unnamed

/** The signed-in account as the settings page uses it: the user service's stored token and user. */
class UserAccount(private val users: EventTracker) {
    var token: String
        get() = users.getToken()
        set(value) = users.setToken(value)

    /** Forgets the signed-in user's stored information. */
    fun clear() = users.clearUserInfo(false)
}

object UserAccountProvider {
    fun instance() = UserAccount(ServiceLocator.getUserService())
}
