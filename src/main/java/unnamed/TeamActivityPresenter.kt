package unnamed

import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.BaseNetwork
import net.galmetec.lifeup.datasource.network.vo.TeamActivityListVO
import net.galmetec.lifeup.datasource.network.vo.TeamDetailVO
import net.galmetec.lifeup.datasource.network.vo.TeamTaskVO
import retrofit2.HttpException

/**
 * The team screen (TeamActivity): the team's detail and its activity feed from the app's server
 * (TeamApi), 30 records a page, likes of a record through LikeNetworkImpl, and joining or quitting the team.
 */
class TeamActivityPresenter : BasePresenter<TeamActivityView>() {

    private val teamApi: TeamApi = BaseNetwork().retrofit.create(TeamApi::class.java)

    private val likeRepository = LikeNetworkImpl()

    private var teamId = -1L
    private var team: TeamDetailVO? = null
    private var page = 0L

    /** Loads the team [id] and the first page of its records. */
    fun setTeamId(id: Long) {
        teamId = id
        view?.showLoading()
        scope.launch {
            try {
                ResponseUnwrapper.unwrap(CallAwaiter.await(teamApi.getTeamDetail(teamId)))?.data?.let {
                    team = it
                    view?.showTeamDetail(it)
                }
            } catch (e: HttpException) {
                view?.refresh()
            } catch (e: Throwable) {
                view?.showError(e)
            }
        }
        refresh()
    }

    fun refresh() {
        page = 0
        getNewData()
    }

    /** The next page; the first one replaces the list, a failed one is asked for again next time. */
    fun getNewData() {
        val current = ++page
        scope.launch {
            var success = false
            try {
                val data = ResponseUnwrapper.unwrap(CallAwaiter.await(teamApi.getTeamRecords(teamId, current, 30L)))?.data
                val list = data?.list
                if (list != null) {
                    success = true
                    val totalPage = data.totalPage ?: current
                    view?.setPageCount(totalPage.toInt())
                    when {
                        current > 1L -> view?.appendTeamActivities(current < totalPage, list)
                        list.isEmpty() -> view?.showEmpty()
                        else -> view?.showTeamActivities(list)
                    }
                }
            } catch (e: HttpException) {
                view?.refresh()
            } catch (e: Throwable) {
                view?.showError(e)
            } finally {
                if (!success) page--
                view?.hideLoading()
            }
        }
    }

    /** Joins the team ([join]) or quits it: a joined team's task comes into the to-do list, and the screen shows the change. */
    fun joinOrQuit(join: Boolean) {
        scope.launch {
            try {
                val result = if (join) ResponseUnwrapper.unwrap(CallAwaiter.await(teamApi.joinTeam(teamId)))
                else ResponseUnwrapper.unwrap(CallAwaiter.await(teamApi.quitTeam(teamId)))
                if (result?.isSuccess != true) {
                    view?.showMessage(result?.msg.orEmpty())
                    return@launch
                }
                (result.data as? TeamTaskVO)?.let { ToDoServiceImpl.getInstance().addOrUpdateTeamTask(it, teamId, it.teamDesc.orEmpty()) }
                view?.showMessage(getString2(if (join) R.string.team_toast_join_success else R.string.team_toast_quit_success))
                team?.let {
                    it.isMember = if (join) 1 else 0
                    view?.showTeamDetail(it)
                }
            } catch (e: HttpException) {
                view?.refresh()
            } catch (e: Throwable) {
                view?.showError(e)
            }
        }
    }

    /**
     * Likes [item] ([liked] false) or undoes its like; the server's count goes to [countText], and
     * a request that gives no count hands the row's views back to be put back as they were.
     */
    fun likeIt(item: TeamActivityListVO, liked: Boolean, countText: WeakReference<TextView>, animation: WeakReference<LottieAnimationView>) {
        val id = item.memberRecordId ?: return
        scope.launch {
            var count: Int? = null
            try {
                count = (if (liked) likeRepository.undoLikeIt(id) else likeRepository.likeIt(id))?.data?.likeCount
                if (count != null) {
                    item.isLike = if (liked) 0 else 1
                    item.likeCount = count
                    view?.setCountText(count, countText)
                }
            } catch (e: HttpException) {
                view?.refresh()
            } catch (e: Throwable) {
                view?.showError(e)
            } finally {
                if (count == null) view?.setLikeViews(countText, animation)
            }
        }
    }
}
