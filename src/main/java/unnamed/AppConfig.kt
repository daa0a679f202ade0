package unnamed

/** App-wide switches kept in the app's preferences (Prefs). */
class AppConfig {
    companion object {
        /** Whether a failed request may show the no-network toast; on unless switched off. */
        @JvmStatic
        fun isNetworkTipEnabled(): Boolean = Prefs.get().getBoolean("isEnableNetworkTip", true)
    }
}
