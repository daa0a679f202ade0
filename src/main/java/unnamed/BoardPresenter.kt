package unnamed

/** What the leaderboard page (BoardFragment) asks of its presenter. */
interface BoardPresenter : ModelCallback<BoardView> {

    /** Shows the (empty) list, then loads its first page. */
    fun loadMembers()

    fun refresh()

    fun loadMore()

    /** The signed-in user's points detail. */
    fun loadActionRecords()
}
