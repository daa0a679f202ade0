package unnamed

/** A shop page that the shop tab's search box searches. */
interface SearchablePage {
    fun search(query: String)

    fun clearSearch()
}
