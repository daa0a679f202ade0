package unnamed

/** App-wide switches kept in the app's preferences (Prefs). */
class AppConfig {
    companion object : ConfigRepository {
        /** Whether a failed request may show the no-network toast; on unless switched off. */
        @JvmStatic
        fun isNetworkTipEnabled(): Boolean = Prefs.get().getBoolean("isEnableNetworkTip", true)

        /** Whether Facebook sign-in is offered; on unless switched off. */
        override fun isEnableFacebookLogin(): Boolean = Prefs.get().getBoolean("isEnableFacebookLogin", true)
    }
}
