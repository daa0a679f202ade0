package unnamed

/** The shop list page's answers to the tab: resuming and the search box. */
interface ShopItemEvents : SearchablePage {
    fun onResumed()

    fun onSearchQueryChanged(s: String)

    override fun search(query: String) = onSearchQueryChanged(query)

    override fun clearSearch() = onSearchQueryChanged("")
}
