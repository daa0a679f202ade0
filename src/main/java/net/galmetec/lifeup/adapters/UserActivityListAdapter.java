/*
 * Binds team activity feed entries into list rows: an icon, the like count and liked state, the
 * creation time and its time zone, a text line chosen by activity type, the team title and a
 * nine-photo grid. getActivityIconRes turns the same type code that picks the text into a
 * drawable. The like button's size is set during the bind, and setupLottieView is posted to
 * reapply it with a scale afterwards. Taps on the photo grid and the like button are registered as
 * child clicks, and grid events go to the delegate passed to the constructor.
 */
package net.galmetec.lifeup.adapters;

import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.airbnb.lottie.LottieAnimationView;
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
import unnamed.LocaleUtils;
import unnamed.TimeUtils;

/**
 * adapter for the user activity list
 */
public final class UserActivityListAdapter extends BaseQuickAdapter<TeamActivityListVO, BaseViewHolder> {

    /**
     * The same delegate is attached to every row's photo grid at the end of convert.
     */
    @NotNull
    public final BGANinePhotoLayout.Delegate delegate;

    public UserActivityListAdapter(int dataResId, @NotNull List<TeamActivityListVO> data, @NotNull BGANinePhotoLayout.Delegate delegate) {
        super(dataResId, data);
        this.delegate = delegate;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, @NotNull TeamActivityListVO item) {
        DateFormat dateFormat = DateFormatHelper.Companion.getInstance().getMediumDateTimeFormat();
        // A missing like count is shown as "0".
        int like = item.getLikeCount() == null ? 0 : item.getLikeCount();
        String like_count = String.valueOf(like);

        //设置活动头像
        BaseViewHolder holder = helper.setImageResource(R.id.iv_icon, getActivityIconRes(item.getActivityIcon()))
                .setText(R.id.activity_card_like, like_count)
                .setText(R.id.timezone_text, "GMT " + (item.getLocalTimeZone() == null ? "+8" : item.getLocalTimeZone()));

        // The local create time is preferred, with the server create time as the fallback. The
        // time zone label set above shows "GMT +8" when the entry has no zone.
        if (item.getLocalCreateTime() != null) {
            helper.setText(R.id.activity_card_time, TimeUtils.format(dateFormat, item.getLocalCreateTime()));
        } else {
            helper.setText(R.id.activity_card_time, TimeUtils.format(dateFormat, item.getCreateTime()));
        }
        //判断是否为中国
        if ("zh".equals(LocaleUtils.getLocale(LifeUpApplication.Companion.getLifeUpApplication()).getLanguage()) && "+8".equals(item.getLocalTimeZone())) {
            // With BRVAH's setGone, false means GONE. So the zone label and its view are hidden
            // only when the app language is "zh" and the entry's zone is exactly "+8". A null zone
            // still shows the label, which then reads "GMT +8".
            helper.setGone(R.id.timezone_text, false).setGone(R.id.timezone_view, false);
        } else {
            helper.setGone(R.id.timezone_text, true).setGone(R.id.timezone_view, true);
        }

        // Type 2 shows the user's text as a message body, types 1 and 0 build a line from the team
        // title, and null or any other code shows the user's text directly.
        Integer activityIcon = item.getActivityIcon();
        //若为表白
        if (activityIcon != null && activityIcon == 2) {
            //空表白检测
            CharSequence userActivity = item.getUserActivity();
            // An empty message shows the placeholder string in activity_text and blanks
            // activity_card_txt. A non-empty one hides activity_text and puts the text, plus a
            // trailing newline, in activity_card_txt.
            boolean yes = userActivity == null || userActivity.length() == 0;
            if (yes) {
                helper.setText(R.id.activity_text, mContext.getString(R.string.activity_loveletter_empty))
                        .setText(R.id.activity_card_txt, "")
                        .setGone(R.id.activity_text, true);
            } else {
                helper.setText(R.id.activity_text, mContext.getString(R.string.activity_loveletter_title))
                        .setText(R.id.activity_card_txt, item.getUserActivity() + "\n")
                        .setGone(R.id.activity_text, false)
                        .setGone(R.id.activity_card_txt, true);
            }
        } else if (activityIcon != null && activityIcon == 1) {
            //群组信息
            helper.setText(R.id.activity_text, mContext.getString(R.string.create_group_success) + "「" + item.getTeamTitle() + "」")
                    .setText(R.id.activity_card_txt, "");
            helper.setGone(R.id.activity_text, true);

        } else if (activityIcon != null && activityIcon == 0) {
            // A null team title is formatted as an empty string here.
            helper.setText(R.id.activity_text, mContext.getString(R.string.activity_plain_text, item.getTeamTitle() == null ? "" : item.getTeamTitle()))
                    .setText(R.id.activity_card_txt, "");
            helper.setGone(R.id.activity_text, true);
        } else {
            //普通活动
            helper.setText(R.id.activity_text, item.getUserActivity())
                    .setText(R.id.activity_card_txt, "");
            helper.setGone(R.id.activity_text, true);
        }

        CharSequence teamTitle = item.getTeamTitle();
        // A null or empty title hides group_title with INVISIBLE, which keeps its space in the
        // layout.
        if (teamTitle == null || teamTitle.length() == 0) {
            helper.setVisible(R.id.group_title, false);
        } else {
            helper.setVisible(R.id.group_title, true);
            helper.setText(R.id.group_title, "「" + item.getTeamTitle() + "」" + mContext.getString(R.string.activity_user_see_states));
        }

        BGANinePhotoLayout ninePhotoLayout = helper.getView(R.id.ninegrid_view);
        // With no images, the grid gets an empty list so a recycled row shows no old photos, and
        // the grid is set GONE.
        if (item.getActivityImages() != null) {
            ninePhotoLayout.setData(item.getActivityImages());
        } else {
            ninePhotoLayout.setData(new ArrayList<>());
            ninePhotoLayout.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.ninegrid_view);
        helper.addOnClickListener(R.id.activity_like);

        // The like button is sized to 45 by 58 dp. The same params object is applied together with
        // a 0.13 scale in a posted runnable, which runs after the current layout pass.
        LottieAnimationView lottieView = helper.getView(R.id.activity_like);
        ViewGroup.LayoutParams layoutParams = lottieView.getLayoutParams();
        layoutParams.width = DensityUtils.Companion.dpToPx(45f);
        layoutParams.height = DensityUtils.Companion.dpToPx(58f);
        lottieView.post(() -> setupLottieView(lottieView, layoutParams));


        // A null or 0 liked flag shows the first frame and any other value jumps to the last
        // frame. The animation is cancelled first so one left over from a previous item does not
        // keep playing.
        if (item.isLike() == null || item.isLike()==0) {
            lottieView.cancelAnimation();
            lottieView.setProgress(0);
        } else {
            lottieView.cancelAnimation();
            lottieView.setProgress(1);
        }


        ninePhotoLayout.setDelegate(delegate);
    }

    /**
     * Null and unknown codes both fall back to ic_icon_fighting; e.g. 5 gives ic_icon_fighting and
     * 2 gives ic_kisses.
     */
    public final int getActivityIconRes(Integer activityIcon) {
        if (activityIcon == null) {
            return R.drawable.ic_icon_fighting;
        }
        if (activityIcon == 0) {
            return R.drawable.ic_sign;
        }
        if (activityIcon == 1) {
            return R.drawable.ic_partner;
        }
        if (activityIcon == 2) {
            return R.drawable.ic_kisses;
        }
        return R.drawable.ic_icon_fighting;
    }

    public static final void setupLottieView(LottieAnimationView view, ViewGroup.LayoutParams layoutParams) {
        view.setLayoutParams(layoutParams);
        view.setScale(0.13f);
    }
}
