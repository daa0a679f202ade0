/*
 * View contract for a team activity screen. It covers loading indicators, team details, a first
 * page of activities versus appended pages, an empty state, like and comment widgets, and report
 * types.
 */
package unnamed;

import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.galmetec.lifeup.datasource.network.vo.ReportTypeVO;
import net.galmetec.lifeup.datasource.network.vo.TeamActivityListVO;
import net.galmetec.lifeup.datasource.network.vo.TeamDetailVO;

import org.jetbrains.annotations.NotNull;

public interface TeamActivityView extends MessageView {


    void showLoading();

    void hideLoading();

    void showTeamDetail(@NotNull TeamDetailVO team);

    void showTeamActivities(@NotNull List<TeamActivityListVO> teamActivities);

    /**
     * canLoadMore tells the view whether another page may follow this batch.
     */
    void appendTeamActivities(boolean canLoadMore, @NotNull List<TeamActivityListVO> teamActivities);

    /**
     * Sets the page count on the view.
     */
    void setPageCount(int pageCount);

    void showEmpty();

    /**
     * Widgets arrive as weak references, so implementations must handle references that have been
     * cleared.
     */
    void setLikeViews(@NotNull WeakReference<TextView> likeButtonText, @NotNull WeakReference<LottieAnimationView> likeButtonAnimationView);

    /**
     * Shows count in the text view held by likeCountText.
     */
    void setCountText(int count, @NotNull WeakReference<TextView> likeCountText);

    void setCommentViews(@NotNull WeakReference<TextView> commentText, @NotNull WeakReference<LottieAnimationView> commentLike);

    /**
     * Receives the list of report types to display.
     */
    void showReportTypes(@NotNull ArrayList<ReportTypeVO> reportTypes);
}
