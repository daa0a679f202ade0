/*
 * Binds each skill's view data to one list row: icon, title, level and experience text, and a
 * colored progress bar. BaseQuickAdapter calls convert for each row it binds, passing the row's
 * holder and item. The title and bar color each fall back to a resource-based value when the
 * item's own value cannot be used.
 */
package net.galmetec.lifeup.ui.mvvm.main.status.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.numberprogressbar.NumberProgressBar;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.AppUtils;
import unnamed.ColorUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.ImageLoader;
import kotlin.jvm.internal.Intrinsics;
import unnamed.StatusSkillViewData;
import kotlin.text.StringsKt;

public final class StatusSkillAdapter extends BaseQuickAdapter<StatusSkillViewData, BaseViewHolder> {
    @Override
    public void convert(@NotNull BaseViewHolder helper, @NotNull StatusSkillViewData item) {
        String content;
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");
        ImageView iconImageView = (ImageView)helper.getView(net.galmetec.lifeup.R.id.icon_image);
        Context context = this.mContext;
        Intrinsics.checkNotNullExpressionValue(context, "mContext");
        String icon = item.getIcon();
        String iconResName = item.getIconResName();
        Intrinsics.checkNotNullExpressionValue(iconImageView, "iconImageView");
        // Both the icon value and its resource name are handed to ImageLoader, which loads into
        // the row's image view.
        ImageLoader.loadImage(context, icon, iconResName, iconImageView, null, 16, null);
        // Fall back to the string resource name when no literal content is set
        if (StringsKt.isBlank(item.getContent()) && !StringsKt.isBlank(item.getContentResName())) {
            Context contentContext = this.mContext;
            Intrinsics.checkNotNullExpressionValue(contentContext, "mContext");
            // The string is looked up by resource name each time the row is bound, using the
            // adapter's context.
            content = AppUtils.getStringByName(contentContext, item.getContentResName());
        } else {
            // Reached when content is non-blank, or when content and resource name are both blank;
            // in that case the blank content is shown as the title.
            content = item.getContent();
        }

        // Level shows as "LV" followed by the value, e.g. level 3 gives LV3. Experience shows as
        // current over level end, e.g. 40 and 100 give 40/100.
        helper.setText(net.galmetec.lifeup.R.id.title_txt, content)
                .setText(net.galmetec.lifeup.R.id.level_txt, Intrinsics.stringPlus("LV", item.getLevel()))
                .setText(net.galmetec.lifeup.R.id.exp_txt, item.getCurrentExp() + "/" + item.getEndExpOfCurrentLevel());
        NumberProgressBar numberProgressBar = helper.getView(net.galmetec.lifeup.R.id.progressBar);
        int color;
        // The item's color is used only if ColorUtils accepts it and it is non-null. Otherwise the
        // accent color from the bar's context is used, so both fallbacks give the same color.
        if (ColorUtils.isValidColor(item.getColor())) {
            Integer itemColor = item.getColor();
            if (itemColor != null) {
                color = itemColor;
            } else {
                Context barContext = numberProgressBar.getContext();
                Intrinsics.checkNotNullExpressionValue(barContext, "context");
                color = AppUtils.getAccentColor(barContext);
            }
        } else {
            Context barContext = numberProgressBar.getContext();
            Intrinsics.checkNotNullExpressionValue(barContext, "context");
            color = AppUtils.getAccentColor(barContext);
        }

        // The reached part of the bar and its percentage text share one color, so a custom skill
        // color tints both.
        numberProgressBar.setProgress(item.getProgress());
        numberProgressBar.setReachedBarColor(color);
        numberProgressBar.setProgressTextColor(color);
    }

    /**
     * Passes the layout and the row list straight to BaseQuickAdapter, which keeps the list as the
     * adapter's data.
     */
    public StatusSkillAdapter(int layoutResId, @NotNull List<StatusSkillViewData> data) {
        super(layoutResId, data);
        Intrinsics.checkNotNullParameter(data, "data");
    }

    // Default-argument constructor: bit 0 of the mask selects the default layout
    public StatusSkillAdapter(int layoutResId, List data, int mask, DefaultConstructorMarker marker) {
        // Bit 0 chooses the layout: with mask 1 the passed layoutResId is ignored and
        // item_skill_status is used, with mask 0 it is kept. The marker only sets this signature
        // apart from the main constructor.
        this((mask & 1) != 0 ? net.galmetec.lifeup.R.layout.item_skill_status : layoutResId, data);
    }
}
