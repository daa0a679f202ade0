package unnamed

/**
 * The add-ons the user bought, as the billing service lists them. Billing here is a stand-in that
 * answers unpaid, so the list of purchases stays empty.
 */
object DlcPurchaseRepository {
    private var lastUpdate = 0L
    private var purchasedSkus: Set<String> = emptySet()

    fun lastUpdateTime(): Long = lastUpdate

    /** Asks billing for the purchases again. */
    suspend fun updatePurchaseEntries() {
        purchasedSkus = emptySet()
        lastUpdate = System.currentTimeMillis()
    }

    fun isPurchased(sku: String): Boolean = sku in purchasedSkus

    /** When the purchases were last asked for. */
    fun getLastVerifyTime(): Long = lastUpdateTime()

    /** Asks billing for the purchases again. */
    suspend fun verify() = updatePurchaseEntries()

    /** The membership add-on. */
    fun getMemberDlc(): Dlc = Dlc("member")

    class Dlc(private val sku: String) {
        fun isPurchased(): Boolean = isPurchased(sku)
    }
}
