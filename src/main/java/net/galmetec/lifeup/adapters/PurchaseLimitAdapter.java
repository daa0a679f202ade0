/*
 * Shows a goods item's purchase limits, one row per PurchaseLimit, with edit clicks reported to
 * the owner. The limit type picks a per-day, per-week, per-month or lifetime text that takes the
 * limit number as its format argument.
 */
package net.galmetec.lifeup.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.datasource.repository.bean.PurchaseLimit;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PurchaseLimitAdapter extends BaseQuickAdapter<PurchaseLimit, BaseViewHolder> {

    /**
     * With bit 0 of mask set, item_purchase_limit replaces layoutResId.
     */
    public PurchaseLimitAdapter(final int layoutResId, List list, final int mask,
                                final DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? R.layout.item_purchase_limit : layoutResId, (List<PurchaseLimit>) list);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, @NotNull PurchaseLimit item) {
        // Child clicks on btn_edit and one more view go to the adapter's item-child click
        // listener.
        helper.addOnClickListener(2131297109, R.id.btn_edit);
        final Integer limitType = item.getLimitType();
        // Types 0 to 3 map to day, week, month and forever. Any other value, null included, leaves
        // the label untouched, so a recycled row keeps its earlier text.
        if (limitType != null && limitType == 0) {
            helper.setText(R.id.tv_et_purchase_limit_number, mContext.getString(R.string.purchase_limit_day, item.getLimitNumber()));
        }
        else if (limitType != null && limitType == 1) {
            helper.setText(R.id.tv_et_purchase_limit_number, mContext.getString(R.string.purchase_limit_week, item.getLimitNumber()));
        }
        else if (limitType != null && limitType == 2) {
            helper.setText(R.id.tv_et_purchase_limit_number, mContext.getString(R.string.purchase_limit_month, item.getLimitNumber()));
        }
        else if (limitType != null && limitType == 3) {
            helper.setText(R.id.tv_et_purchase_limit_number, mContext.getString(R.string.purchase_limit_forever, item.getLimitNumber()));
        }
    }

    public PurchaseLimitAdapter(final int layoutResId,
                                @NotNull final List<PurchaseLimit> data) {
        super(layoutResId, data);
    }
}
