package unnamed

/** The system achievements screen's presenter ([AchievementPresenter]) and its [View]. */
interface AchievementContract {
    fun refresh()

    fun getNewData()

    fun setSortMethod(i: Int)

    fun checkSync()

    interface View : ErrorHandler {
        /** Shows the list the presenter holds so far. */
        fun setData(list: List<AchievementSection>)

        /** A loaded page; [reachedEnd] when no more pages follow. */
        fun appendData(reachedEnd: Boolean, list: List<AchievementSection>)
    }
}
