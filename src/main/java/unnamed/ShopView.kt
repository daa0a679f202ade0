package unnamed

/** The shop tab (ShopFragment), as ShopPresenterImpl drives it. */
interface ShopView : MessageView {
    fun setupToolbar()

    fun setupViewPager()

    /** Back to the unfiltered lists, the presenter loading again. */
    fun reset()

    fun onCoinsChanged(amount: Long)
}
