/*
 * Loads a user's activity feed page by page, deletes activities and toggles likes, reporting each
 * outcome to the attached view. Every network call runs in a coroutine on the base presenter's
 * scope, and results reach the view only while one is attached. getNewData advances a shared page
 * counter and rolls it back on any failure. Both like handlers derive a new count, push it to the
 * view, then patch the matching cached item in activities, playing an animation only when no count
 * was obtained.
 */
package unnamed

import android.os.Handler
import android.util.Log
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import net.galmetec.lifeup.datasource.network.vo.LikeVO
import net.galmetec.lifeup.datasource.network.vo.PageVO
import net.galmetec.lifeup.datasource.network.vo.TeamActivityListVO
import retrofit2.HttpException

class UserActivityPresenter : BasePresenter<UserActivityView>(), UserActivityContract {

    private val activityRepository: ActivityRepository = ActivityRepository()

    private val likeRepository: LikeNetworkImpl = LikeNetworkImpl()

    /**
     * Indexed by the view's list position in likeIt and undoLikeIt, so positions passed in must
     * follow this list's order.
     */
    private val activities = mutableListOf<TeamActivityListVO>().toMutableList()

    init {
        // Callback that reports every message as handled
        Handler.Callback { true }
    }

    /**
     * Starts at 0, so the first getNewData call requests page 1; totalPage stays null until a page
     * loads.
     */
    private var currentPage = 0L
    private var totalPage: Long? = null

    override fun getNewData(userId: Long) {
        val pageVO = PageVO<TeamActivityListVO>()
        pageVO.size = 30L
        // Incremented before the request; the finally block below undoes it when loading fails, so
        // the same page is requested again on the next call.
        pageVO.currentPage = ++this.currentPage
        Log.i("PageVO", pageVO.toString())


        var isSuccess = false
        scope.launch {
                try {
                    val activityWrapper = activityRepository.getActivityPage(pageVO, userId)
                    val list = activityWrapper?.list
                    if (activityWrapper != null && list != null) {
                        totalPage = activityWrapper.totalPage
                        isSuccess = true
                        // Example: with totalPage 3, page 2 passes false to showNewData and page 3
                        // passes true, marking the last page.
                        val result = currentPage < totalPage!! && currentPage >= 0
                        view?.showNewData(!result, list.toMutableList())
                    }
                } catch (e: HttpException) {
                    view?.refresh()
                } catch (e: Throwable) {
                    // the failure is reported in the finally block
                } finally {
                    // Reached after an HTTP error, any other throwable, or a null wrapper or list.
                    if (!isSuccess) {
                        currentPage--
                        view?.showLoadFailed()
                    }
                }
            }
    }

    override fun renderActivities() {
        view?.showActivities(activities)
    }

    override fun deleteActivity(id: Long, position: Int) {
        // Non-positive ids are rejected without any request.
        if (id <= 0) return

        scope.launch {
            try {
                val isSuccess = activityRepository.deleteActivity(id)
                // A false result leaves the view unchanged and shows no error.
                if (isSuccess) {
                    view?.removeActivity(id, position)
                }
            } catch (e: HttpException) {
                view?.refresh()
            } catch (e: Throwable) {
                view?.showError(e)
            }
        }
    }

    override fun undoLikeIt(
        memberRecordId: Long?,
        textViewRef: WeakReference<TextView>,
        animationViewRef: WeakReference<LottieAnimationView>,
        teamActivityListVO: TeamActivityListVO,
        position: Int,
        previousLike: Int
    ) {
        if (memberRecordId == null) return
        if (memberRecordId <= 0) return

        scope.launch {
            var play = true

            try {
                // Example: previousLike 5 with a 500801 response and no data yields 4 here, and 6
                // in likeIt.
                val result = likeRepository.undoLikeIt(memberRecordId)
                // without a count in the response, code 500801 still counts as undone
                val count = (result?.data as LikeVO?)?.likeCount ?: if (result?.code == 500801) previousLike - 1 else null
                // A null count ends the coroutine early, but play is still true, so the finally
                // block still plays the animation.
                if (count == null) {
                    return@launch
                } else {
                    play = false
                }
                view?.updateLikeCount(count, textViewRef)
                // Throws for a position outside activities; that error reaches showError after the
                // new count was already shown.
                val selectedActivity = activities[position]
                // The equality check skips the cache update when the item at that position is no
                // longer the one that was tapped.
                if (selectedActivity == teamActivityListVO) {
                    with(selectedActivity) {
                        isLike = 0
                        this.likeCount = count
                    }
                }
            } catch (e: HttpException) {
                view?.refresh()
            } catch (e: Throwable) {
                view?.showError(e)
            } finally {
                // play is false only after a count was obtained, so the animation runs on every
                // failed or count-less attempt.
                if (play) {
                    view?.playUndoAnimation(textViewRef, animationViewRef)
                }
            }
        }
    }

    override fun likeIt(
        memberRecordId: Long?,
        textViewRef: WeakReference<TextView>,
        animationViewRef: WeakReference<LottieAnimationView>,
        teamActivityListVO: TeamActivityListVO,
        position: Int,
        previousLike: Int
    ) {
        // Same guard as undoLikeIt: null or non-positive record ids send no request.
        if (memberRecordId == null) return
        if (memberRecordId <= 0) return

        scope.launch {
            var play = true
            try {
                val result = likeRepository.likeIt(memberRecordId)
                // without a count in the response, code 500801 still counts as liked
                val count = (result?.data as LikeVO?)?.likeCount ?: if (result?.code == 500801) previousLike + 1 else null
                if (count == null) {
                    return@launch
                } else {
                    play = false
                }

                view?.updateLikeCount(count, textViewRef)
                // An out-of-range position throws here and is swallowed by the Throwable catch,
                // leaving the view's count updated but the cached item unchanged.
                val selectedActivity = activities[position]
                if (selectedActivity == teamActivityListVO) {
                    with(selectedActivity) {
                        isLike = 1
                        this.likeCount = count
                    }
                }
            } catch (e: HttpException) {
                view?.refresh()
            } catch (e: Throwable) {
                // other failures only lead to the animation below
            } finally {
                if (play) {
                    view?.playLikeAnimation(textViewRef, animationViewRef)
                }
            }
        }
    }

}
