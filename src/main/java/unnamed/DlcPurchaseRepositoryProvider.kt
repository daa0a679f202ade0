package unnamed

/** Hands out DlcPurchaseRepository as InjectUtils's DlcPurchaseRepository. */
object DlcPurchaseRepositoryProvider {
    fun get(): DlcPurchaseRepository = DlcPurchaseRepository
}
