/*
 * Binds achievement sections into a sectioned list. Header sections fill the header layout through
 * convertHead. The other sections fill the item layout through convert, with title, description,
 * reward state and progress. The title and description are stored names that
 * AppUtils.getStringByName resolves with the context at bind time. Taps on the claim icon are
 * reported as child clicks for the host to handle.
 */
package net.galmetec.lifeup.adapters.achievement;

import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.models.achievement.AchievementInfoModel;
import net.galmetec.lifeup.models.achievement.AchievementRecordModel;

import org.jetbrains.annotations.NotNull;

import unnamed.AchievementSection;
import unnamed.AppUtils;

/**
 * The system achievements, under a header per achievement type. A finished achievement whose
 * reward is not taken shows the claim icon (a child click); a taken one shows the reward mark.
 */
public final class AchievementAdapter extends BaseSectionQuickAdapter<AchievementSection, BaseViewHolder> {

    public AchievementAdapter(int layoutResId, int sectionHeadResId, @NotNull List<AchievementSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(@NotNull BaseViewHolder helper, @NotNull AchievementSection item) {
        helper.setText(R.id.tv_header, item.header);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull AchievementSection item) {
        AchievementInfoModel info = item.getAchievementInfoModel();
        AchievementRecordModel record = info.getAchievementRecord();
        // A finished achievement is claimable only until its reward is taken. An unfinished one is
        // never claimable, whatever its reward flag.
        boolean claimable = record.getHasFinished() && !record.isGotReward();
        // setVisible hides the claim icon but keeps its space; setGone(id, true) shows the reward
        // icon and text, and false removes them from the layout.
        helper.setText(R.id.achievement_title, AppUtils.getStringByName(mContext, info.getTitle()))
                .setText(R.id.achievement_description, AppUtils.getStringByName(mContext, info.getDesc()))
                .setVisible(R.id.completeIconView, claimable)
                .setGone(R.id.rewardIconView, record.isGotReward())
                .setGone(R.id.rewardTextView, record.isGotReward())
                .addOnClickListener(R.id.completeIconView);
        ((ProgressBar) helper.getView(R.id.progress_bar)).setProgress(record.getProcess());
    }
}
