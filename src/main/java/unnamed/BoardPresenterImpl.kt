package unnamed

import kotlinx.coroutines.launch
import net.galmetec.lifeup.base.BaseNetwork
import net.galmetec.lifeup.datasource.network.vo.TeamMembaerListVO

/** Loads the leaderboard page by page from BoardApi, and the points detail from ActionNetworkImpl. */
class BoardPresenterImpl : BasePresenter<BoardView>(), BoardPresenter {

    private val boardApi: BoardApi by lazy { BaseNetwork().retrofit.create(BoardApi::class.java) }

    private var pageNum: Long = 0

    /** The first page comes through the page's own refresh (BoardFragment.onFirstVisible), so a start does not load it twice. */
    override fun loadMembers() {
        view?.showMemberList(mutableListOf())
    }

    override fun refresh() {
        // Zero here makes the next load fetch page 1.
        pageNum = 0
        loadMore()
    }

    override fun loadMore() {
        // Advanced before the request; a failed load steps it back so a retry asks for the same page.
        val page = ++pageNum
        scope.launch {
            try {
                val data = ResponseUnwrapper.unwrap(CallAwaiter.await(boardApi.getBoard(page, 30L)))?.data
                val list = data?.list
                if (list == null) {
                    --pageNum
                    view?.onLoadFailed()
                    return@launch
                }
                view?.appendMembers(page >= (data?.totalPage ?: page), list.toMutableList<TeamMembaerListVO>())
            } catch (e: Throwable) {
                --pageNum
                view?.onLoadFailed()
                view?.showError2(e)
            }
        }
    }

    override fun loadActionRecords() {
        scope.launch {
            try {
                ActionNetworkImpl().requestActionRecordGroupList()?.let { view?.showActionRecords(it) }
            } catch (e: Throwable) {
                view?.showError2(e)
            }
        }
    }
}
