package unnamed

/** What the shop tab asks of its presenter: the savings' interest rate and reloading. */
interface ShopPresenter : ModelCallback<ShopView> {
    val atmInterest: Float?

    fun setAtmInterest(interest: Float)

    fun reload()
}
