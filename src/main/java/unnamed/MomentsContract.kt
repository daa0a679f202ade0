/*
 * Declares the calls MomentsFragment makes on the moments feed's presenter. These cover the first
 * load, paging and refreshing, and the filter and sort switches that each reload the feed. They
 * also cover reporting a moment and liking or undoing a like.
 */
package unnamed

import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import java.lang.ref.WeakReference
import net.galmetec.lifeup.datasource.network.vo.ReportDetailVO
import net.galmetec.lifeup.datasource.network.vo.TeamActivityListVO

/** What MomentsFragment asks of its presenter (MomentsPresenter). */
interface MomentsContract {

    fun showTeamActivities()

    fun loadNextPage()

    fun refresh()

    fun enableFilterAndReload()

    fun disableFilterAndReload()

    fun sortByLatestAndReload()

    fun sortByLikesAndReload()

    fun requestReportType(reportDetailVO: ReportDetailVO)

    fun reportMoment(reportDetailVO: ReportDetailVO)

    /**
     * The row's text and animation views are passed as weak references, so a pending server answer
     * does not keep a scrolled-away row alive. previousLike is the row's count before the tap.
     */
    fun likeMoment(
        memberRecordId: Long?,
        textViewRef: WeakReference<TextView?>,
        animationViewRef: WeakReference<LottieAnimationView?>,
        teamActivityListVO: TeamActivityListVO,
        position: Int,
        previousLike: Int,
    )

    fun undoLikeMoment(
        memberRecordId: Long?,
        textViewRef: WeakReference<TextView?>,
        animationViewRef: WeakReference<LottieAnimationView?>,
        teamActivityListVO: TeamActivityListVO,
        position: Int,
        previousLike: Int,
    )
}
