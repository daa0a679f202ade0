package unnamed

/** Loads the World tab's team list (TeamListView): pages, search, sorting and tag filters. */
interface TeamListContract : ModelCallback<TeamListView> {
    /** Shows the teams already loaded again. */
    fun loadCachedList()

    fun searchTeams(searchStr: String)

    /** Requests the next page. */
    fun refreshList()

    fun loadTagItems()

    fun hasKeyword(): Boolean

    fun setFilterTag(filterTag: Int?)

    fun setTagId(tagId: Int)

    fun setSortType(sortType: Int)

    fun onTagSelected(tag: Int)

    fun search(searchStr: String)

    /** Starts again from the first page. */
    fun refresh()
}
