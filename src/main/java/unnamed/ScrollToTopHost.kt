package unnamed

/** A list tab that its container can send back to the top (OpenShopFragment). */
interface ScrollToTopHost : ThemeAware {

    fun refreshIfAtTop()
}
