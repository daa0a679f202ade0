/*
 * Binds experience records (ExpDetail) to list rows. Each row shows the record's content, its
 * creation time formatted with one shared medium date-time format, a signed value colored by
 * direction, and up to three skill icons. convert fills the icon slots from the right.
 * onViewRecycled cancels Glide loads and resets all three icon views to a fixed drawable, so a
 * reused row shows no stale icon. The static helpers take the adapter only to reach its context.
 */
package net.galmetec.lifeup.adapters;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import kotlin.collections.CollectionsKt;

import net.galmetec.lifeup.models.ExpModel;
import net.galmetec.lifeup.models.skill.SkillModel;

import org.jetbrains.annotations.NotNull;

import unnamed.AppUtils;
import unnamed.DateFormatHelper;
import unnamed.ExpDetail;
import unnamed.ImageLoader;

public final class ExpAdapter extends BaseQuickAdapter<ExpDetail, BaseViewHolder> {

    /**
     * Fetched once in the constructor and reused for every row bind.
     */
    @NotNull
    public final DateFormat dateFormat;

    public ExpAdapter(int layoutResId, @NotNull List<ExpDetail> list) {
        super(layoutResId, list);
        this.dateFormat = DateFormatHelper.Companion.getInstance().getMediumDateTimeFormat();
    }

    /**
     * A null skill model, icon or resource name falls back to an empty string, so ImageLoader
     * always receives two non-null strings.
     */
    public static final void loadSkillIcon(ExpAdapter expAdapter, SkillModel skillModel, ImageView imageView) {
        Context mContext = expAdapter.mContext;
        String iconPath = "";
        if (skillModel != null) {
            String icon = skillModel.getIcon();
            if (icon != null) {
                iconPath = icon;
            }
        }
        String resName = "";
        if (skillModel != null) {
            String iconResName = skillModel.getIconResName();
            if (iconResName != null) {
                resName = iconResName;
            }
        }
        ImageLoader.loadIcon(mContext, iconPath, resName, imageView, null, 16, null);
    }

    /**
     * The Glide request is cleared before the fixed drawable is set, so a late load cannot
     * overwrite it. A null view is ignored.
     */
    public static final void clearIcon(ExpAdapter expAdapter, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(expAdapter.mContext).clear(imageView);
        imageView.setImageResource(2131231128);
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull ExpDetail expViewData) {
        String format;
        ExpModel expModel = expViewData.getExpModel();
        Date createTime = expModel.getCreateTime();
        // A missing create time shows an empty string, so DateFormat.format is never called with
        // null.
        if (createTime == null) {
            format = "";
        } else {
            format = this.dateFormat.format(createTime);
        }

        baseViewHolder.setText(2131298067, expModel.getContent()).setText(2131298115, format);
        // The sign and the color both come from isDecrease. For example, value 5 shows "+5" in
        // color 2131099818 when not decreasing and "-5" in 2131099817 when decreasing.
        if (!expModel.isDecrease()) {
            baseViewHolder.setText(2131298256, "+" + expModel.getValue()).setTextColor(2131298256, ContextCompat.getColor(this.mContext, 2131099818));
        } else {
            baseViewHolder.setText(2131298256, "-" + expModel.getValue()).setTextColor(2131298256, ContextCompat.getColor(this.mContext, 2131099817));
        }
        // Shown again on every bind, because the no-skill branch hides this view and holders are
        // reused.
        baseViewHolder.setVisible(2131298256, true);
        // Icons are right-aligned. With three or more skills, all slots take skills 0 to 2 and any
        // further skills are not shown. With two, the left slot is hidden and skills 0 and 1 go to
        // the middle and right. With one, only the right slot is used. Each getOrNull index is
        // below the size, so every call gets a model.
        if (expViewData.getSkillModels().size() >= 3) {
            BaseViewHolder visible = baseViewHolder.setVisible(2131297173, true).setVisible(2131297174, true).setVisible(2131297175, true);
            loadSkillIcon(this, CollectionsKt.getOrNull(expViewData.getSkillModels(), 0), (ImageView) visible.getView(2131297173));
            loadSkillIcon(this, CollectionsKt.getOrNull(expViewData.getSkillModels(), 1), (ImageView) visible.getView(2131297174));
            loadSkillIcon(this, CollectionsKt.getOrNull(expViewData.getSkillModels(), 2), (ImageView) visible.getView(2131297175));
        } else if (expViewData.getSkillModels().size() == 2) {
            BaseViewHolder visible2 = baseViewHolder.setVisible(2131297173, false).setVisible(2131297174, true).setVisible(2131297175, true);
            loadSkillIcon(this, CollectionsKt.getOrNull(expViewData.getSkillModels(), 0), (ImageView) visible2.getView(2131297174));
            loadSkillIcon(this, CollectionsKt.getOrNull(expViewData.getSkillModels(), 1), (ImageView) visible2.getView(2131297175));
        } else if (expViewData.getSkillModels().size() == 1) {
            BaseViewHolder visible3 = baseViewHolder.setVisible(2131297173, false).setVisible(2131297174, false).setVisible(2131297175, true);
            loadSkillIcon(this, CollectionsKt.getOrNull(expViewData.getSkillModels(), 0), (ImageView) visible3.getView(2131297175));
        } else {
            // With no skills, all three icon slots are hidden and so is the value view.
            baseViewHolder.setVisible(2131297173, false).setVisible(2131297174, false).setVisible(2131297175, false).setVisible(2131298256, false);
        }
    }

    @Override
    public void onViewRecycled(@NotNull BaseViewHolder baseViewHolder) {
        // Glide.with rejects a destroyed activity, so clearing is skipped when the context is
        // gone.
        if (AppUtils.isContextDestroyed(this.mContext)) {
            return;
        }
        clearIcon(this, (ImageView) baseViewHolder.getView(2131297173));
        clearIcon(this, (ImageView) baseViewHolder.getView(2131297174));
        clearIcon(this, (ImageView) baseViewHolder.getView(2131297175));
        super.onViewRecycled(baseViewHolder);
    }
}
