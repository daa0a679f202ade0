/*
 * Lists the possible outcomes of a loot box with their chances. Each entry shows its name, with "×
 * amount" added when the amount is above one. It then shows either a miss label tinted by the
 * entry's probability or the probability as a percentage. colorForProbability maps a percentage to
 * one of nine colour resources.
 */
package net.galmetec.lifeup.adapters;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.galmetec.lifeup.R;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.LootBoxProbabilityData;
import unnamed.PercentFormatter;

public final class LootBoxProbabilityList extends BaseQuickAdapter<LootBoxProbabilityData.Entry, BaseViewHolder> {
    /**
     * Bit 0 of mask swaps layoutResId for item_lootbox_probability.
     */
    public LootBoxProbabilityList(int layoutResId, List list, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? R.layout.item_lootbox_probability : layoutResId, (List<LootBoxProbabilityData.Entry>) list);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, @NotNull LootBoxProbabilityData.Entry item) {
        String name = item.getName();
        // Amount 3 gives "Name × 3"; an amount of 1 or less leaves the name as it is.
        if (item.getAmount() > 1) {
            name = name + " × " + item.getAmount();
        }
        helper.setText(R.id.tv_product_name, name);
        if (item.isMiss()) {
            // A miss entry shows the miss text and takes its colour from its own probability; for
            // example, 12 gives probability_medium_low.
            helper.setText(2131298271, R.string.lootbox_gacha_miss).setTextColor(2131298271, ContextCompat.getColor(this.mContext, colorForProbability(item.getProbability())));
        } else {
            final String probabilityRaw = PercentFormatter.format(item.getProbability());
            String formatted = probabilityRaw + "%";
            // A formatted result of exactly "0.00%" is shown as "<0.01%" instead.
            if ("0.00%".equals(formatted))
                formatted = "<0.01%";
            // Non-miss entries are always coloured as for 50, which gives probability_very_high.
            helper.setText(2131298271, formatted).setTextColor(2131298271, ContextCompat.getColor(this.mContext, colorForProbability(50)));
        }
    }

    public LootBoxProbabilityList(final int layoutResId, @NotNull final List<LootBoxProbabilityData.Entry> data) {
        super(layoutResId, data);
    }

    /**
     * Checks thresholds from the top down and returns the first band reached: 50, 35, 20, 15, 10,
     * 5, 2, then 1. For example, 4.9 fails 5 but passes 2 and gets probability_very_low, and
     * anything under 1, negatives included, gets probability_extreme_low.
     */
    public final int colorForProbability(double probability) {
        if (probability >= 50) {
            return R.color.probability_very_high;
        } else if (probability >= 35) {
            return R.color.probability_high;
        } else if (probability >= 20) {
            return R.color.probability_medium_high;
        } else if (probability >= 15) {
            return R.color.probability_medium;
        } else if (probability >= 10) {
            return R.color.probability_medium_low;
        } else if (probability >= 5) {
            return R.color.probability_low;
        } else if (probability >= 2) {
            return R.color.probability_very_low;
        } else if (probability >= 1) {
            return R.color.probability_ultra_low;
        } else {
            return R.color.probability_extreme_low;
        }
    }
}
