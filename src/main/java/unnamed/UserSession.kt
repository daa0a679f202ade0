package unnamed

/** Whether the user is signed in to the server: the stored user holds a token. */
object UserSession {
    fun isLoggedIn(): Boolean = UserServiceImpl.getInstance().getToken().isNotBlank()
}
