package unnamed

/** The coin history screen (CoinActivity): the first page of records, then each further page. */
interface CoinView : ErrorHandler {
    fun onGetInitDataSucceed(list: List<CoinSection>)

    fun onGetMoreDataSucceed(isEnd: Boolean, data: List<CoinSection>)
}
