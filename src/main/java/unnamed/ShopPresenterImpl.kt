package unnamed

/**
 * The shop tab's presenter: sets the tab up once its view is there, pays the savings' interest
 * that is due (reload) and keeps the interest rate.
 */
class ShopPresenterImpl : BasePresenter<ShopView>(), ShopPresenter {
    private val shopService: ShopService = ShopServiceImpl.getInstance()

    override val atmInterest: Float?
        get() = shopService.discountRate

    override fun setAtmInterest(interest: Float) {
        shopService.discountRate = interest
    }

    override fun onModelChanged(view: ShopView) {
        super.onModelChanged(view)
        view.setupToolbar()
        view.setupViewPager()
        reload()
    }

    /** ShopService.getLatestTimestamp pays the interest due since the last payment and gives its amount. */
    override fun reload() {
        view?.onCoinsChanged(shopService.latestTimestamp)
    }
}
