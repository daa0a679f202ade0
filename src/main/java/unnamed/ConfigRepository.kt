package unnamed

/** The app's remote switches (LoginActivity asks whether Facebook sign-in is offered). */
interface ConfigRepository {
    fun isEnableFacebookLogin(): Boolean
}
