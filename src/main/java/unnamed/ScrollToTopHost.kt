package unnamed

/** A list tab that its container can send back to the top (OpenShopFragment). */
interface ScrollToTopHost {

    fun refreshIfAtTop()

    fun scrollToTopAndRefresh()
}
