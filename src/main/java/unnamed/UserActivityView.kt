package unnamed

import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import java.lang.ref.WeakReference
import net.galmetec.lifeup.datasource.network.vo.TeamActivityListVO

/** A user's activity feed (UserActivityFragment), as UserActivityPresenter drives it. */
interface UserActivityView : MessageView {

    /** [isLastPage] is true when no page follows [list]. */
    fun showNewData(isLastPage: Boolean, list: MutableList<TeamActivityListVO>)

    fun showLoadFailed()

    fun showActivities(list: MutableList<TeamActivityListVO>)

    fun removeActivity(id: Long, position: Int)

    fun updateLikeCount(count: Int, textViewRef: WeakReference<TextView>)

    /** A like that got no count from the server: the row goes back to not liked. */
    fun playLikeAnimation(textViewRef: WeakReference<TextView>, animationViewRef: WeakReference<LottieAnimationView>)

    /** An undone like that got no count from the server: the row goes back to liked. */
    fun playUndoAnimation(textViewRef: WeakReference<TextView>, animationViewRef: WeakReference<LottieAnimationView>)
}
