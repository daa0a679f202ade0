/*
 * Binds each achievement wrapper into a list row: the title and description text, the title color,
 * one of four indicator sets (selected, reward collected, finished but not collected, unfinished),
 * a progress bar and an icon. convert does the full binding whenever a row is bound.
 * updateAnimations works on a row already on screen: it works out the same four states and toggles
 * the same views through animateVisibility. animateVisibility finds each view with findItemView,
 * which offsets the position past any header rows. The two methods choose states from the same
 * status checks, so a row refreshed by updateAnimations ends with the same views shown as a fresh
 * convert would give it.
 */
package net.galmetec.lifeup.adapters;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.models.UserAchievementModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AdapterHelper;
import unnamed.AppUtils;
import unnamed.CrashReporter;
import unnamed.DateFormatHelper;
import unnamed.IconLoader;
import unnamed.AppLogger;
import kotlin.text.StringsKt;
import unnamed.TimeUtils;
import unnamed.UserAchievementWrapper;

/**
 * 用户详情成就adapter
 */
public final class UserAchDetailAdapter extends BaseItemDraggableAdapter<UserAchievementWrapper, BaseViewHolder> {
    /**
     * Fetched once in the constructor and reused on every bind to print the finish date of
     * collected achievements.
     */
    @NotNull
    public final DateFormat dateFormat;

    public UserAchDetailAdapter(int dataResId, @NotNull List<UserAchievementWrapper> data) {
        super(dataResId, data);
        this.dateFormat = DateFormatHelper.Companion.getInstance().getDateOnlyFormat();
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, @NotNull UserAchievementWrapper extendItem) {
        // The model supplies every text, status and time shown in the row; the wrapper adds the
        // selected and favorite flags read further down.
        UserAchievementModel model = extendItem.getUserAchievement();
        helper
                .setText(R.id.achievement_title, model.getContent())
                .setText(R.id.collapsed_achievement_title, model.getContent())
                .setText(R.id.achievement_description, model.getDescription())
                .addOnClickListener(R.id.unchecked_lottie, R.id.achievement_content, R.id.checked_lottie);
        // Kotlin's isBlank counts empty and whitespace-only text as blank. A blank description
        // hides the title/description pair and shows the single collapsed title instead; e.g. a
        // description of "  " gives len true, so only collapsed_achievement_title stays visible.
        final boolean len = StringsKt.isBlank(model.getDescription());
        helper
                .setVisible(R.id.achievement_title, !len)
                .setVisible(R.id.achievement_description, !len)
                .setVisible(R.id.collapsed_achievement_title, len);
        // The custom color is nullable; null falls back to black for both title views.
        final Integer customTitleColor = model.getExtraInfo_2().getCustomTitleColor();
        // A failure while resolving or applying the color is logged and reported instead of
        // thrown, so the rest of the row still binds.
        try {
            helper
                    .setTextColor(R.id.achievement_title, customTitleColor == null ? AppUtils.getColorCompat(mContext, R.color.black) : customTitleColor)
                    .setTextColor(R.id.collapsed_achievement_title, customTitleColor == null ? AppUtils.getColorCompat(mContext, R.color.black) : customTitleColor);
        } catch (final Exception exc) {
            AppLogger.logException(exc);
            CrashReporter.getInstance().report(exc);
        }


        // Only the collected branch reads finishTime, and it checks it for null first.
        final Date finishTime = model.getFinishTime();
        // Selection overrides the status: a selected row shows more_icon and hides every other
        // indicator, whatever its achievement status.
        if (extendItem.isSelected()) {
            helper
                    .setVisible(R.id.more_icon, true)
                    .setVisible(R.id.checked_lottie, false)
                    .setVisible(R.id.finish_time_view, false)
                    .setVisible(R.id.unchecked_lottie, false)
                    .setVisible(R.id.finish_time_view, false)
                    .setVisible(R.id.unfinished_icon, false)
                    .setVisible(R.id.drag_icon, false);
        } else {
            // Collected means status 1, a finish time present and the reward taken; it shows the
            // formatted date and the drag handle. A status-1 row with the reward taken but no
            // finish time fails this check and also the next one (it needs !isGotReward), so it
            // ends in the unfinished branch.
            if (model.getAchievementStatus() != null &&
                    model.getAchievementStatus() == 1 && finishTime != null && model.isGotReward()) {
                //已领取
                helper
                        .setText(R.id.finish_time_view, TimeUtils.format(dateFormat, finishTime))
                        .setVisible(R.id.checked_lottie, false)
                        .setVisible(R.id.finish_time_view, true)
                        .setVisible(R.id.drag_icon, true)
                        .setVisible(R.id.unchecked_lottie, false)
                        .setVisible(R.id.unfinished_icon, false)
                        .setVisible(R.id.more_icon, false);
            } else {
                // Status 1 with the reward not yet taken shows only checked_lottie. Any other
                // status, including null, falls to the unfinished branch below.
                if (model.getAchievementStatus() != null &&
                        model.getAchievementStatus() == 1 && !model.isGotReward()) {
                    //已完成但未领取
                    helper
                            .setVisible(R.id.checked_lottie, true)
                            .setVisible(R.id.finish_time_view, false)
                            .setVisible(R.id.drag_icon, false)
                            .setVisible(R.id.unchecked_lottie, false)
                            .setVisible(R.id.unfinished_icon, false)
                            .setVisible(R.id.more_icon, false);
                } else {
                    //未完成
                    helper
                            .setVisible(R.id.finish_time_view, false)
                            .setVisible(R.id.drag_icon, false)
                            .setVisible(R.id.unchecked_lottie, true)
                            .setVisible(R.id.unfinished_icon, true)
                            .setVisible(R.id.more_icon, false)
                            .setVisible(R.id.checked_lottie, false);
                }
            }
        }
        AppLogger.info("extendItem hasCondition = " + extendItem.isFavorite());
        final ProgressBar progressBar = helper.getView(R.id.achievement_task_progressbar);
        // This must run after the status branch because it hides the unfinished indicators that
        // branch may have just shown. With the flag set, progress comes from the model; otherwise
        // it is 100 for status 1 and 0 for any other status.
        if (extendItem.isFavorite()) {//若设置过完成条件,则展示完成进度 显示进度
            helper
                    .setVisible(R.id.unchecked_lottie, false)
                    .setVisible(R.id.unfinished_icon, false);
            AdapterHelper.setProgress(progressBar, model.getProgress());
        } else {
            if (model.getAchievementStatus() != null &&
                    model.getAchievementStatus() == 1) {
                AdapterHelper.setProgress(progressBar, 100);
            } else {
                progressBar.setProgress(0);
            }
        }

        // Row views are recycled, so both Lottie views are rewound to frame 0 and stopped;
        // otherwise a half-played animation from another item could carry over into this row.
        final LottieAnimationView lottieAnimation1 = helper.getView(R.id.unchecked_lottie);
        lottieAnimation1.setProgress(0f);
        lottieAnimation1.cancelAnimation();

        final LottieAnimationView lottieAnimation2 = helper.getView(R.id.got_reward_lottie);
        lottieAnimation2.setProgress(0f);
        lottieAnimation2.cancelAnimation();

        final ImageView iconImage;
        iconImage = helper.getView(R.id.iv_icon);
        IconLoader.loadIcon(mContext, model.getIcon(), iconImage, helper.getLayoutPosition());
    }


    /**
     * Adds the header count to turn a data position into an adapter position before the lookup;
     * e.g. with one header, data position 3 reads adapter row 4. It can return null when that row
     * is not on screen, and animateVisibility checks for that.
     */
    public final View findItemView(int position, int resId) {
        return getViewByPosition(position + getHeaderLayoutCount(), resId);
    }

    /**
     * 包含对可见性变化的动画
     */
    public final void updateAnimations(int position, @Nullable UserAchievementWrapper extendItem) {
        // A null item makes the call a no-op.
        if (extendItem == null) return;
        UserAchievementModel model = extendItem.getUserAchievement();
        // State codes: 2 selected, 3 finished but not collected, 1 collected, 0 anything else.
        // They match the branches of convert. The check order differs from convert, but 3 needs
        // the reward not taken and 1 needs it taken, so the two can never both hold.
        int state;
        if (extendItem.isSelected()) {
            state = 2;
        } else if (model.getAchievementStatus() != null && model.getAchievementStatus() == 1 && !model.isGotReward()) {
            state = 3;
        } else if (model.getAchievementStatus() != null && model.getAchievementStatus() == 1 && model.getFinishTime() != null && model.isGotReward()) {
            state = 1;
        } else {
            state = 0;
        }
        AppLogger.debug("state = " + state);
        // Both fades last 200 ms, and the same two instances are shared by every view changed in
        // this call.
        AlphaAnimation visibleAnimation = new AlphaAnimation(0f, 1f);
        visibleAnimation.setDuration(200);

        AlphaAnimation invisibleAnimation = new AlphaAnimation(1f, 0f);
        invisibleAnimation.setDuration(200);
        // Each case shows and hides the same views as the matching branch of convert, so an
        // animated refresh lands on the same layout as a full rebind.
        switch (state) {
            case 0: {
                animateVisibility(this, position, visibleAnimation, invisibleAnimation, R.id.finish_time_view, false, false);
                animateVisibility(this, position, visibleAnimation, invisibleAnimation, R.id.drag_icon, false, false);
                animateVisibility(this, position, visibleAnimation, invisibleAnimation, R.id.unchecked_lottie, true, false);
                animateVisibility(this, position, visibleAnimation, invisibleAnimation, R.id.unfinished_icon, true, false);
                animateVisibility(this, position, visibleAnimation, invisibleAnimation, R.id.more_icon, false, false);
                animateVisibility(this, position, visibleAnimation, invisibleAnimation, R.id.checked_lottie, false, false);
                break;
            }
            case 1: {
                animateVisibility(this, position, visibleAnimation, invisibleAnimation, R.id.checked_lottie, false, false);
                animateVisibility(this, position, visibleAnimation, invisibleAnimation, R.id.finish_time_view, true, false);
                animateVisibility(this, position, visibleAnimation, invisibleAnimation, R.id.drag_icon, true, false);
                animateVisibility(this, position, visibleAnimation, invisibleAnimation, R.id.unchecked_lottie, false, false);
                animateVisibility(this, position, visibleAnimation, invisibleAnimation, R.id.unfinished_icon, false, false);
                animateVisibility(this, position, visibleAnimation, invisibleAnimation, R.id.more_icon, false, false);
                break;
            }
            case 2: {
                animateVisibility(this, position, visibleAnimation, invisibleAnimation, R.id.more_icon, true, false);
                animateVisibility(this, position, visibleAnimation, invisibleAnimation, R.id.checked_lottie, false, false);
                animateVisibility(this, position, visibleAnimation, invisibleAnimation, R.id.finish_time_view, false, false);
                animateVisibility(this, position, visibleAnimation, invisibleAnimation, R.id.unchecked_lottie, false, false);
                animateVisibility(this, position, visibleAnimation, invisibleAnimation, R.id.finish_time_view, false, false);
                animateVisibility(this, position, visibleAnimation, invisibleAnimation, R.id.unfinished_icon, false, false);
                animateVisibility(this, position, visibleAnimation, invisibleAnimation, R.id.drag_icon, false, false);
                break;
            }
            case 3: {
                animateVisibility(this, position, visibleAnimation, invisibleAnimation, R.id.checked_lottie, true, false);
                animateVisibility(this, position, visibleAnimation, invisibleAnimation, R.id.finish_time_view, false, false);
                animateVisibility(this, position, visibleAnimation, invisibleAnimation, R.id.drag_icon, false, false);
                animateVisibility(this, position, visibleAnimation, invisibleAnimation, R.id.unchecked_lottie, false, false);
                animateVisibility(this, position, visibleAnimation, invisibleAnimation, R.id.unfinished_icon, false, false);
                animateVisibility(this, position, visibleAnimation, invisibleAnimation, R.id.more_icon, false, false);
                break;
            }
        }
        // This runs after the switch so the favorite flag hides the unfinished indicators whatever
        // the state, the same as in convert.
        if (extendItem.isFavorite()) {//若设置过完成条件,则展示完成进度 显示进度
            animateVisibility(this, position, visibleAnimation, invisibleAnimation, R.id.unchecked_lottie, false, false);
            animateVisibility(this, position, visibleAnimation, invisibleAnimation, R.id.unfinished_icon, false, false);
        }
    }

    /**
     * [invisibleAnimation] 渐变消失
     */
    public static final void animateVisibility(UserAchDetailAdapter adapter, int position, AlphaAnimation visibleAnimation, AlphaAnimation invisibleAnimation, final int resId, final boolean visible, boolean animate) {
        // A row scrolled off screen yields no view, and the call returns without changing
        // anything.
        final View view = adapter.findItemView(position, resId);
        if (view == null) return;
        // When animate is true, the fade starts before the visibility is set. Hidden views become
        // INVISIBLE rather than GONE, so the row keeps its layout space. Every call in
        // updateAnimations passes false for animate, so there the change happens at once.
        if (visible && animate) {
            view.startAnimation(visibleAnimation);
        }
        if (visible) {
            view.setVisibility(View.VISIBLE);
        }
        if (!visible && animate) {
            view.startAnimation(invisibleAnimation);
        }
        if (!visible) {
            view.setVisibility(View.INVISIBLE);
        }

    }
}
