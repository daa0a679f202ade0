/*
 * Declares the presenter side of a user's activity feed: paging, rendering, deleting and liking or
 * unliking a row. Like and unlike take weak references to the row's text and animation views, so a
 * pending request does not keep those views alive. They also take the row's position and a
 * previousLike value.
 */
package unnamed

import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import java.lang.ref.WeakReference
import net.galmetec.lifeup.datasource.network.vo.TeamActivityListVO

/** What a user's activity feed asks of its presenter (UserActivityPresenter). */
interface UserActivityContract {

    /** Loads the next page of [userId]'s activities. */
    fun getNewData(userId: Long)

    fun renderActivities()

    fun deleteActivity(id: Long, position: Int)

    fun likeIt(
        memberRecordId: Long?,
        textViewRef: WeakReference<TextView>,
        animationViewRef: WeakReference<LottieAnimationView>,
        teamActivityListVO: TeamActivityListVO,
        position: Int,
        previousLike: Int
    )

    fun undoLikeIt(
        memberRecordId: Long?,
        textViewRef: WeakReference<TextView>,
        animationViewRef: WeakReference<LottieAnimationView>,
        teamActivityListVO: TeamActivityListVO,
        position: Int,
        previousLike: Int
    )
}
