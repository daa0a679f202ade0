package unnamed

/** What the leaderboard page (BoardFragment) asks of its presenter. */
interface BoardPresenter : ModelCallback<BoardView> {

    /** Shows the list, still empty: its pages come through refresh and loadMore. */
    fun loadMembers()

    fun refresh()

    fun loadMore()

    /** The signed-in user's points detail. */
    fun loadActionRecords()
}
