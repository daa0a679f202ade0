package unnamed

/** The EXP history screen (ExpActivity): the first page of records, then each further page. */
interface ExpView : ErrorHandler {
    fun showExpList(list: List<ExpDetail>)

    fun appendExpList(isLastPage: Boolean, list: List<ExpDetail>)
}
