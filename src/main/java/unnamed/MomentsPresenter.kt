/*
 * Pages through team activity moments for a MomentsView and handles liking, unliking and reporting
 * them, with every network call run in a coroutine on the base presenter's scope. Paging state is
 * shared by all loads. loadNextPage bumps pageIndex before it asks for a page and rolls it back if
 * the load fails. The sort and filter switches, and refresh, set their flag, reset pageIndex to 0
 * and load page 1 again. Like and unlike show the server's count, or one derived from the previous
 * count, and update the cached entry at the given position.
 */
package unnamed

import android.os.Handler
import android.util.Log
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView

import java.lang.ref.WeakReference

import kotlinx.coroutines.launch

import net.galmetec.lifeup.R
import net.galmetec.lifeup.datasource.network.vo.LikeVO
import net.galmetec.lifeup.datasource.network.vo.PageVO
import net.galmetec.lifeup.datasource.network.vo.ReportDetailVO
import net.galmetec.lifeup.datasource.network.vo.TeamActivityListVO

import retrofit2.HttpException

class MomentsPresenter :
    BasePresenter<MomentsView>(),
    MomentsContract {
    /**
     * Last page number requested; 0 means nothing is loaded yet, and loadNextPage pre-increments
     * it so the first request is page 1.
     */
    private var pageIndex: Long = 0
    /**
     * Taken from the last response that had a list; null until then.
     */
    private var totalPage: Long? = null
    private var isLatestSort = false
    /**
     * Set only by refresh to block overlapping refreshes, but the finally block of any
     * loadNextPage call clears it.
     */
    private var isRefreshing = false
    private var isFilterEnabled = true

    /**
     * Returns true, so every message it receives counts as handled; the page repository is built
     * with it.
     */
    private val handlerCallback = Handler.Callback {
        true
    }

    private val pageRepository = MomentsPageRepository(handlerCallback)
    private val likeRepository = LikeNetworkImpl()
    private val teamActivities = mutableListOf<TeamActivityListVO>().toMutableList()
    private val reportRepository = ReportNetworkImpl()

    override fun showTeamActivities() {
        view?.showActivities(teamActivities)
    }

    override fun disableFilterAndReload() {
        isFilterEnabled = false
        pageIndex = 0
        loadNextPage()
    }

    override fun loadNextPage() {
        // Example: after pages 1 and 2 have loaded, pageIndex is 2, so this asks for page 3 with
        // 35 items.
        val pageVO = PageVO<TeamActivityListVO>().apply {
            size = 35L
            currentPage = ++pageIndex
        }
        Log.i("PageVO", pageVO.toString())
        scope.launch {
            // Set only when the response has a non-null list; otherwise the finally block takes
            // pageIndex back down so the same page is requested next time.
            var isSucceed = false
            try {
                val res = pageRepository.loadPage(
                    vo = pageVO,
                    shouldFilterTopUsers = isFilterEnabled,
                    isLatestSort = isLatestSort,
                )
                if (res != null && res.list != null) {
                    totalPage = res.totalPage
                    isSucceed = true
                    // The repository gets the filter flag too, and the page is also trimmed
                    // locally when filtering is on.
                    val pageList = if (isFilterEnabled) {
                        filterTopUsers(res.list!!)
                    } else {
                        res.list!!
                    }
                    // Example: totalPage 4 with pageIndex 3 shows more to come; pageIndex 4 marks
                    // the end.
                    if (pageIndex < totalPage!! && pageIndex >= 0) {
                        view?.showMoreActivities(
                            isEnd = false,
                            data = pageList.toMutableList(),
                        )
                    } else {
                        view?.showMoreActivities(
                            isEnd = true,
                            data = pageList.toMutableList(),
                        )
                    }
                }
            } catch (e: HttpException) {
                view?.refresh()
                view?.handleError(e)
            } catch (e: Throwable) {
                view?.handleError(e)
                view?.showError(e)
            } finally {
                // Example: a failed request for page 3 leaves pageIndex at 2 and tells the view
                // the load failed.
                if (!isSucceed) {
                    pageIndex--
                    view?.onLoadFailed()
                }
                if (isRefreshing) {
                    isRefreshing = false
                }
            }
        }
    }

    override fun refresh() {
        // A refresh that starts while another is still running is dropped, not queued.
        if (isRefreshing) return
        isRefreshing = true
        pageIndex = 0
        loadNextPage()
    }

    /**
     * Submits the report, then shows the success string; an HTTP error makes the view handle it
     * and refresh.
     */
    override fun reportMoment(reportDetailVO: ReportDetailVO) {
        scope.launch {
            try {
                reportRepository.submitReport(reportDetailVO)
                view?.showMessage(getString2(R.string.my_moments_report_success))
            } catch (e: HttpException) {
                view?.handleError(e)
                view?.refresh()
            } catch (e: Throwable) {
                view?.showError(e)
            }
        }
    }

    override fun undoLikeMoment(
        memberRecordId: Long?,
        textViewRef: WeakReference<TextView?>,
        animationViewRef: WeakReference<LottieAnimationView?>,
        teamActivityListVO: TeamActivityListVO,
        position: Int,
        previousLike: Int,
    ) {
        // Null or non-positive ids send no request, and the view gets no callback at all.
        if (memberRecordId == null || memberRecordId <= 0L) return
        scope.launch {
            // stays true unless the server confirmed the change
            var animation = true
            try {
                val result = likeRepository.undoLikeIt(memberRecordId)
                // The count comes from the response data read as LikeVO; null data or a null count
                // falls through to the code check.
                val likeCount = (result?.data as LikeVO?)?.likeCount
                if (likeCount != null) {
                    animation = false
                    view?.setLikeCount(likeCount, textViewRef)
                    val item = teamActivities[position]
                    // The cached entry changes only if the item now at that position equals the
                    // one the caller passed.
                    if (item == teamActivityListVO) {
                        item.isLike = 0
                        item.likeCount = likeCount
                    }
                } else if (result != null && result.code == 500801) {
                    animation = false
                    view?.setLikeCount(previousLike.minus(1), textViewRef)
                    val item = teamActivities[position]
                    if (item == teamActivityListVO) {
                        item.isLike = 0
                        item.likeCount = previousLike.minus(1)
                    }
                }
            } catch (e: HttpException) {
                view?.handleError(e)
            } catch (e: Throwable) {
                view?.handleError(e)
                view?.showError(e)
            }
            // Reached after a failure or any other response code, since the flag is cleared only
            // in the two branches above.
            if (animation) {
                view?.undoLike(textViewRef, animationViewRef)
            }
        }
    }

    override fun enableFilterAndReload() {
        isFilterEnabled = true
        pageIndex = 0
        loadNextPage()
    }

    /**
     * Mirrors undoLikeMoment, but sets isLike to 1, adds one in the 500801 case and calls
     * applyLike when nothing was confirmed.
     */
    override fun likeMoment(
        memberRecordId: Long?,
        textViewRef: WeakReference<TextView?>,
        animationViewRef: WeakReference<LottieAnimationView?>,
        teamActivityListVO: TeamActivityListVO,
        position: Int,
        previousLike: Int,
    ) {
        if (memberRecordId == null || memberRecordId <= 0L) return
        scope.launch {
            // stays true unless the server confirmed the change
            var animation = true
            try {
                val result = likeRepository.likeIt(memberRecordId)
                val likeCount = (result?.data as LikeVO?)?.likeCount
                if (likeCount != null) {
                    animation = false
                    view?.setLikeCount(likeCount, textViewRef)
                    val item = teamActivities[position]
                    if (item == teamActivityListVO) {
                        item.isLike = 1
                        item.likeCount = likeCount
                    }
                } else if (result != null && result.code == 500801) {
                    animation = false
                    // Example: previousLike 7 shows 8.
                    view?.setLikeCount(previousLike.plus(1), textViewRef)
                    val item = teamActivities[position]
                    if (item == teamActivityListVO) {
                        item.isLike = 1
                        item.likeCount = previousLike.plus(1)
                    }
                }
            } catch (e: HttpException) {
                view?.handleError(e)
            } catch (e: Throwable) {
                view?.handleError(e)
                view?.showError(e)
            }

            if (animation) {
                view?.applyLike(textViewRef, animationViewRef)
            }
        }
    }

    /**
     * Switching the sort always starts again from page 1.
     */
    override fun sortByLatestAndReload() {
        isLatestSort = true
        pageIndex = 0
        loadNextPage()
    }

    /**
     * Gets the report types, then shows them along with the detail the caller passed; a null list
     * shows nothing.
     */
    override fun requestReportType(reportDetailVO: ReportDetailVO) {
        scope.launch {
            try {
                val reportTypes = reportRepository.getReportTypes()
                if (reportTypes != null) {
                    view?.showReportTypes(reportTypes, reportDetailVO)
                }
            } catch (e: HttpException) {
                view?.handleError(e)
                view?.refresh()
            } catch (e: Throwable) {
                view?.handleError(e)
                view?.showError(e)
            }
        }
    }

    override fun sortByLikesAndReload() {
        isLatestSort = false
        pageIndex = 0
        loadNextPage()
    }

    // For the first user with more than 20 posts on the page, only the first four posts are kept
    private fun filterTopUsers(teamActivities: List<TeamActivityListVO>): List<TeamActivityListVO> {
        // Counts posts per user id on this page; posts with a null userId are not counted.
        val topUserIds = HashMap<Long, Int?>(35)

        teamActivities.forEach {
            if (it.userId != null) {
                if (!topUserIds.containsKey(it.userId!!)) {
                    topUserIds[it.userId!!] = 1
                } else {
                    topUserIds[it.userId!!] = topUserIds[it.userId!!]?.inc()
                }
            }
        }

        // Keeps only the users with more than 20 posts on this page.
        val tmp = mutableMapOf<Long, Int?>()
        for ((userId, cnt) in topUserIds) {
            if (cnt != null && cnt > 20) {
                tmp[userId] = cnt
            }
        }

        // "First" follows the iteration order of the hash map, not page order. The return inside
        // the loop means any second heavy poster keeps all of their posts.
        for ((userId, _) in tmp) {
            val result = mutableListOf<TeamActivityListVO>()
            var cnt = 0

            for (it in teamActivities) {
                // Posts from other users, and posts with a null userId, are all kept.
                if (it.userId != null && it.userId == userId) {
                    cnt++
                    if (cnt >= 5) {
                        continue
                    }
                }
                result.add(it)
            }

            return result
        }

        // Reached when no user has more than 20 posts; the input list is returned as it is.
        return teamActivities
    }
}
