/*
 * Presenter that loads a paged team list, either by keyword search or by tag, sort and filter, and
 * passes each page to the view. search and refresh reset paging and set a loading guard, then call
 * searchTeams or refreshList. Those methods request the next page in a coroutine, record the total
 * page count, and tell the view whether more pages remain. The tag list loads separately and
 * retries itself after each failure.
 */
package unnamed

import android.os.Handler
import android.util.Log
import kotlinx.coroutines.launch
import net.galmetec.lifeup.datasource.network.vo.PageVO
import net.galmetec.lifeup.datasource.network.vo.TeamListVO
import retrofit2.HttpException

class TeamListPresenter :
    BasePresenter<TeamListView>(),
    TeamListContract {

    /**
     * Handler callback given to the repository; it reports every message as handled and does
     * nothing else.
     */
    val callback = Handler.Callback {
        true
    }

    private val repository = NetworkMemberRepo(callback)

    /**
     * Last page requested; 0 means no page has loaded, including after a failed first request.
     */
    private var page: Long = 0
    private var sortType: Int = -1
    /**
     * Null until the first list arrives, and set again on every response that has a list.
     */
    private var totalPage: Long? = null

    private val teamList = mutableListOf<TeamListVO>()
    private var tagId: Int = 0

    private var filterTag: Int? = null

    override fun loadCachedList() {
        view?.showTeams(teamList)
    }

    override fun searchTeams(searchStr: String) {
        val pageSize = 30L
        keyword = searchStr.trim()
        val pageVO = PageVO<TeamListVO>()
        pageVO.size = pageSize
        // Pre-increment, so a reset to 0 requests page 1 and each later direct call requests the
        // next page.
        pageVO.currentPage = ++page
        Log.i("PageVO",pageVO.toString())
        var isSuccess = false
        scope.launch {
            try {
                val data: PageVO<TeamListVO>? = repository.searchPage(pageVO, searchStr)
                data?.list?.also {
                    // An empty page marks the current page as the last, e.g. an empty page 2 sets
                    // totalPage to 2, so appendTeams gets true.
                    totalPage = if (it.isEmpty())
                        page
                    else
                        data.totalPage
                    isSuccess = true


                    // True tells the view no pages remain: with totalPage 3, page 1 passes false
                    // and page 3 passes true.
                    if (page >= totalPage!! || page < 0) {
                        view?.appendTeams(true, it)
                    } else {
                        view?.appendTeams(false, it)
                    }
                }
            } catch (e: HttpException) {
                view?.refresh()
                view?.showError3(e)
            } catch (e: Throwable) {
                view?.showError3(e)
            } finally {
                view?.dismissLoadingDialog()
                // A thrown error or a null list rolls page back, so the next call requests the
                // same page again.
                if (!isSuccess) {
                    page--
                    view?.showEmpty()
                }
                // Releases the guard set by search or refresh, so another reset can start.
                if (loading) {
                    loading = false
                }
            }
        }
    }
    override fun refreshList() {

        val pageSize = 30L
        // An empty keyword makes hasKeyword return false while the tag-based list is shown.
        keyword=""
        val pageVO = PageVO<TeamListVO>()
        pageVO.size = pageSize
        pageVO.currentPage = ++page
        Log.i("PageVO",pageVO.toString())
        var isSuccess = false
        scope.launch {
            try {
                // Uses the tag, sort type and filter last passed to the setters; filterTag is read
                // when the coroutine runs.
                val data: PageVO<TeamListVO>? = repository.fetchTeams(pageVO, tagId, sortType = sortType, filterTag = this@TeamListPresenter.filterTag)

                data?.list?.also {
                    totalPage = if (it.isEmpty())
                        page
                    else
                        data.totalPage
                    isSuccess = true


                    if (page >= totalPage!! || page < 0) {
                        view?.appendTeams(true, it)
                    } else {
                        view?.appendTeams(false, it)
                    }
                }
            } catch (e: HttpException) {
                view?.refresh()
                view?.showError3(e)
            } catch (e: Throwable) {
                view?.showError3(e)
            } finally {
                if (!isSuccess) {
                    page--
                    view?.showEmpty()
                }
                if (loading) {
                    loading = false
                }
            }
        }
    }

    override fun loadTagItems() {

        scope.launch {
            try {
                val list = repository.fetchTagList(0)


                list?.also {
                    view?.showTags(list)
                }
            } catch (e: Exception) {
                AppLogger.logError(e)
                // After each failure the load is retried in 3000 ms on the main handler, with no
                // limit on attempts.
                MainThreadPoster.mainHandler.postDelayed(RetryLoadTagItems(this@TeamListPresenter),3000)
            }
        }
    }

    private var keyword=""
    override fun hasKeyword(): Boolean {
        return !keyword.isEmptyText()
    }

    override fun setFilterTag(filterTag: Int?) {
        this.filterTag=filterTag
    }
    override fun setTagId(tagId: Int) {
        this.tagId = tagId
    }

    override fun setSortType(sortType: Int) {
        this.sortType = sortType
    }

    override fun onTagSelected(tag: Int) {

    }

    /**
     * Starts again from page 1; the call is ignored while an earlier search or refresh is still
     * loading.
     */
    override fun search(searchStr: String) {
        if (loading) {
            return
        }
        loading = true
        page = 0
        searchTeams(searchStr)
    }

    /**
     * Same guard and reset as search, but for the tag-based list.
     */
    override fun refresh() {
        if (loading) {
            return
        }
        loading = true
        page = 0
        refreshList()
    }

    private var loading: Boolean = false


}
