package unnamed

/** Loads and changes what the "me" tab (MeView) shows. */
interface MePresenter : ModelCallback<MeView> {
    fun loadUserInfo()
    fun loadFollowCounts()
    fun loadExpAmount()
    fun loadLikeCount()
    fun loadKeepInfo()
    fun checkRateEntry()
    fun requestReviewIfNeeded()
    fun exchangeLikes(count: Int)
    fun buyShopItem()
}
