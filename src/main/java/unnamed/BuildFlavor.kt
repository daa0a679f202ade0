package unnamed

/**
 * The channel this build was installed from, which decides the update check and the add-ons:
 * Google Play when the store installed it, else the app's own channel, which checks its updates
 * with the app's server and sells the add-ons (DLC) in the app.
 */
object BuildFlavor {
    fun isGooglePlayChannel(): Boolean = DebugFlags.isGooglePlayBuild()

    /** Other app stores bring their own updates; no such store build is made here. */
    fun isThirdPartyStoreChannel(): Boolean = false

    /** Channels whose extra options the server grants; none here. */
    fun isServerCheckedChannel(): Boolean = false

    /** The update check keeps the interval that the server's config gives. */
    fun isUpdateCheckThrottled(): Boolean = true

    fun isDlcSupported(): Boolean = true

    fun isDlcRefreshEnabled(): Boolean = true

    /** The paid edition, which holds every add-on; this is the free one. */
    fun isProEdition(): Boolean = false
}

/** The add-ons' purchase state, as the billing stand-in lists it (DlcPurchaseRepository). */
object DlcStatus {
    val lastRefreshTime: Long
        get() = DlcPurchaseRepository.lastUpdateTime()

    suspend fun refresh() = DlcPurchaseRepository.updatePurchaseEntries()
}

/** The add-ons' licence check with the licence server, which is not rebuilt: it always refuses. */
object DlcLicense {
    fun isVerified(): Boolean = false
}

/** The places of the main screen that show a red dot. */
enum class DotViewTarget { SETTINGS, LAB, ABOUT, HELP, DLC, STATISTICS }

/** The pages that the main screen's information list can hold besides its entries. */
sealed class MainPage
object PersonaPage : MainPage()
object ExchangePage : MainPage()
object DlcPage : MainPage()
object EditPage : MainPage()

/** The user's name, address and avatar for the drawer's header; anonymous when signed out without a local avatar. */
data class UserBasicInfo(val nickName: String?, val address: String?, val avatar: String?, val anonymous: Boolean)

/** What the main screen shows of the user and which of its options it offers. */
data class UserInfo(
    val basicInfo: UserBasicInfo,
    val defaultPersona: Boolean,
    val extraOption: Boolean,
    val personaOption: Boolean,
    val exchangeOption: Boolean,
    val dlcOption: Boolean,
    val editMode: Boolean,
    val proEdition: Boolean
)
