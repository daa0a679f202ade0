package unnamed

/** The World tab (CloudFragment): what CloudPresenter tells it. */
interface CloudView : MessageView {
    /** Reloads the tab: asks the presenter again and may show the first-visit hint. */
    fun updateData()

    /** Without a token every page of the tab is the sign-in placeholder. */
    fun updateTokenState(withoutToken: Boolean)
}
