package unnamed

/** The inventory page's answers to the shop tab: the search box, an emptied list, a finished load and its hint. */
interface ShopPageCallback : SearchablePage {
    fun onSearchChanged(s: String)

    fun onEmptyData()

    fun onLoadFinished()

    fun showHintMessage()

    override fun search(query: String) = onSearchChanged(query)

    override fun clearSearch() = onSearchChanged("")
}
