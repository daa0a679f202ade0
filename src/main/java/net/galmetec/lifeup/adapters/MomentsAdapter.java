/*
 * Binds the team activity feed. Each TeamActivityListVO row shows the poster's nickname tinted by
 * user type, like count, time zone and time, a badge picked from the activity icon code, an
 * optional team name, activity text, a nine-photo grid and a like button drawn with a Lottie
 * animation. Clicks on more, photos, avatar, nickname and like are reported as child clicks, and
 * taps inside the photo grid go to the delegate given at construction. Rows share no state beyond
 * that delegate.
 */
package net.galmetec.lifeup.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.application.LifeUpApplication;
import net.galmetec.lifeup.datasource.network.vo.TeamActivityListVO;

import org.jetbrains.annotations.NotNull;

import unnamed.DateFormatHelper;
import unnamed.DensityUtils;
import com.bumptech.glide.RequestBuilder;
import unnamed.ImageLoader2;
import unnamed.LocaleUtils;
import unnamed.TimeUtils;

public final class MomentsAdapter extends BaseQuickAdapter<TeamActivityListVO, BaseViewHolder> {

    /**
     * Receives the photo grid callbacks for every row; it is set on the grid on each bind.
     */
    @NotNull
    public final BGANinePhotoLayout.Delegate photoDelegate;

    public MomentsAdapter(final int i, @NotNull final List<TeamActivityListVO> data, @NotNull final BGANinePhotoLayout.Delegate delegate) {
        super(i, data);
        this.photoDelegate = delegate;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, @NotNull TeamActivityListVO item) {
        // Fetched on every bind, so rows use whatever medium date-time format the helper returns
        // at that moment.
        DateFormat dateFormat = DateFormatHelper.Companion.getInstance().getMediumDateTimeFormat();
        final Integer likeCount = item.getLikeCount();
        // A missing like count shows as "0".
        String text2 = String.valueOf(likeCount == null ? 0 : likeCount);
        helper.setText(R.id.tv_user_name, item.getNickname()).setText(2131298224, text2);
        String localTimeZone = item.getLocalTimeZone();
        // A missing time zone is displayed as "GMT +8".
        helper.setText(R.id.tv_local, "GMT " + ((localTimeZone == null) ? "+8" : localTimeZone)).addOnClickListener(R.id.btn_more);
        // The local create time is preferred, and the server create time is used only when it is
        // null. A null formatting result becomes an empty string.
        if (item.getLocalCreateTime() != null) {
            String formattedDate = TimeUtils.formatDate(dateFormat, item.getLocalCreateTime());
            helper.setText(R.id.tv_time, formattedDate == null ? "" : formattedDate);
        } else {
            String formattedDate = TimeUtils.formatDate(dateFormat, item.getCreateTime());
            helper.setText(R.id.tv_time, formattedDate == null ? "" : formattedDate);
        }
        // The time zone label and one more view are hidden only when the app locale's language is
        // "zh" and the item's zone is exactly "+8". A null zone shows "GMT +8" above but fails
        // this check, so it stays visible.
        if ("zh".equals(LocaleUtils.getCurrentLocale(LifeUpApplication.Companion.getLifeUpApplication()).getLanguage()) && "+8".equals(item.getLocalTimeZone())) {
            helper.setGone(R.id.tv_local, false).setGone(2131297263, false);
        } else {
            helper.setGone(R.id.tv_local, true).setGone(2131297263, true);
        }
        // The badge drawable resource chosen by getActivityIconRes is loaded through Glide rather
        // than set on the view directly.
        final RequestBuilder<Drawable> glideRequest = Glide.with(this.mContext).asDrawable();
        glideRequest.load(this.getActivityIconRes(item.getActivityIcon()));
        glideRequest.into((ImageView) helper.getView(R.id.iv_badge));
        final CharSequence teamTitle = item.getTeamTitle();
        // A team title shows as 「title」 followed by the team activity label. A null or empty title
        // hides the view through setVisible, which keeps its space.
        if (teamTitle != null && teamTitle.length() != 0) {
            helper.setVisible(R.id.tv_team_name, true);
            helper.setText(R.id.tv_team_name, "「" + item.getTeamTitle() + "」" + this.mContext.getString(R.string.team_activity));
        } else {
            helper.setVisible(R.id.tv_team_name, false);
        }
        // Icon code 2 with text: the user_activity label is hidden, and the activity plus a
        // newline goes to the description. Code 2 without text: the unknown-activity label shows
        // and the description is cleared. Code 0 shows the completed-task text with the team
        // title, and any other code, null included, shows the raw activity text.
        if (item.getActivityIcon() != null && item.getActivityIcon().intValue() == 2) {
            final CharSequence userActivity = item.getUserActivity();
            if (userActivity == null || userActivity.length() == 0) {
                helper.setText(R.id.tv_extra, this.mContext.getString(R.string.activity_unknown)).setText(R.id.tv_checking_desc, "").setGone(R.id.tv_extra, true);
            } else {
                helper.setText(R.id.tv_extra, this.mContext.getString(R.string.user_activity)).setText(R.id.tv_checking_desc, item.getUserActivity() + "\n").setGone(R.id.tv_extra, false).setGone(R.id.tv_checking_desc, true);
            }
        } else if (item.getActivityIcon() != null && item.getActivityIcon().intValue() == 0) {
            final String title = item.getTeamTitle();
            helper.setText(R.id.tv_extra, this.mContext.getString(R.string.post_task_completed, title == null ? "" : title)).setText(R.id.tv_checking_desc, "").setGone(R.id.tv_extra, true);
        } else {
            helper.setText(R.id.tv_extra, item.getUserActivity()).setText(R.id.tv_checking_desc, "").setGone(R.id.tv_extra, true);
        }
        // User types 1, -1 and 2 get gold_color; any other type, null included, gets greenPrimary.
        if (item.getUserType() == null || item.getUserType() != 1) {
            if (item.getUserType() == null || item.getUserType() != -1) {
                if (item.getUserType() == null || item.getUserType() != 2) {
                    helper.setTextColor(R.id.tv_user_name, ContextCompat.getColor(this.mContext, R.color.greenPrimary));
                } else {
                    helper.setTextColor(R.id.tv_user_name, ContextCompat.getColor(this.mContext, R.color.gold_color));
                }
            } else {
                helper.setTextColor(R.id.tv_user_name, ContextCompat.getColor(this.mContext, R.color.gold_color));
            }
        } else {
            helper.setTextColor(R.id.tv_user_name, ContextCompat.getColor(this.mContext, R.color.gold_color));
        }
        final BGANinePhotoLayout photoLayout = helper.getView(R.id.photos_view);
        // A null image list gives the grid an empty list and hides it with visibility 8, which is
        // View.GONE.
        if (item.getActivityImages() != null) {
            photoLayout.setData(item.getActivityImages());
        } else {
            photoLayout.setData(new ArrayList<>());
            photoLayout.setVisibility(8);
        }
        helper.addOnClickListener(R.id.photos_view).addOnClickListener(R.id.iv_avatar).addOnClickListener(R.id.tv_user_name).addOnClickListener(R.id.btn_like_checking);
        final LottieAnimationView lottieView = helper.getView(R.id.btn_like_checking);
        final ViewGroup.LayoutParams layoutParams = lottieView.getLayoutParams();
        final DensityUtils.Companion densityCompanion = DensityUtils.Companion;
        // The like button is sized to 45 by 58 dp. Its scale and the changed layout params are
        // applied later, through a runnable posted to the view.
        layoutParams.width = densityCompanion.dpToPx(45.0f);
        layoutParams.height = densityCompanion.dpToPx(58.0f);
        lottieView.post(() -> {
            lottieView.setScale(0.13f);
            lottieView.setLayoutParams(layoutParams);
        });
        // Any non-zero like flag shows the finished state (progress 1); 0 or null shows the start
        // state. Cancelling first stops an animation still running in a recycled row before the
        // frame is set.
        if (item.isLike() != null) {
            final Integer isLike = item.isLike();
            if (isLike == null || isLike != 0) {
                lottieView.cancelAnimation();
                lottieView.setProgress(1.0f);
            } else {
                lottieView.cancelAnimation();
                lottieView.setProgress(0.0f);
            }
        } else {
            lottieView.cancelAnimation();
            lottieView.setProgress(0.0f);
        }
        photoLayout.setDelegate(this.photoDelegate);
        final ImageView avatarIv = helper.getView(R.id.iv_avatar);
        final ImageLoader2.Companion companion = ImageLoader2.Companion;
        final Context mContext = this.mContext;
        // Loads the user's head image URL into the avatar view.
        ImageLoader2.Companion.loadWithOptionsDefault(companion, mContext, item.getUserHead(), avatarIv, null, 8, null);
    }

    /**
     * Maps the activity icon code to a badge: 0 gives finish task, 1 finish habit, 2 general
     * activity, and anything else, null included, gives other activity.
     */
    public final int getActivityIconRes(final Integer n) {
        if (n == null || n != 0) {
            if (n != null && n == 1) {
                return R.drawable.ic_finish_habit_badge;
            } else if (n != null && n == 2) {
                return R.drawable.ic_general_activity_badge;
            } else {
                return R.drawable.ic_other_activity_badge;
            }
        } else {
            return R.drawable.ic_finish_task_badge;
        }
    }
}
