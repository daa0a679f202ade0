package unnamed

import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import java.lang.ref.WeakReference
import net.galmetec.lifeup.datasource.network.vo.ReportDetailVO
import net.galmetec.lifeup.datasource.network.vo.ReportTypeVO
import net.galmetec.lifeup.datasource.network.vo.TeamActivityListVO

/** The World tab's moments feed (MomentsFragment), as MomentsPresenter drives it. */
interface MomentsView : MessageView {

    fun clearViewCache()

    fun showActivities(list: List<TeamActivityListVO>)

    /** [isEnd] is true when no page follows [data]. */
    fun showMoreActivities(isEnd: Boolean, data: List<TeamActivityListVO>)

    /** A page that did not load. */
    fun onLoadFailed()

    fun handleError(throwable: Throwable)

    fun setLikeCount(count: Int, textViewRef: WeakReference<TextView?>)

    /** The server did not take the like: the row goes back to not liked. */
    fun undoLike(textViewRef: WeakReference<TextView?>, animationViewRef: WeakReference<LottieAnimationView?>)

    /** The server did not take the undo: the row goes back to liked. */
    fun applyLike(textViewRef: WeakReference<TextView?>, animationViewRef: WeakReference<LottieAnimationView?>)

    fun showReportTypes(reportTypeList: ArrayList<ReportTypeVO>, reportDetailVO: ReportDetailVO)
}
