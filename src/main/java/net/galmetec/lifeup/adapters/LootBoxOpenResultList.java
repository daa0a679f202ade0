/*
 * Shows the rewards from opening a loot box, one row per SortKeyHolder, with the shop item's name,
 * its amount written as "x" plus the number (amount 2 gives "x2"), and its icon loaded through
 * IconLoader.
 */
package net.galmetec.lifeup.adapters;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.galmetec.lifeup.R;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.IconLoader;
import unnamed.SortKeyHolder;

public final class LootBoxOpenResultList extends BaseQuickAdapter<SortKeyHolder, BaseViewHolder> {

    /**
     * Setting bit 0 of mask replaces layoutResId with item_lootbox_open_result.
     */
    public LootBoxOpenResultList(final int layoutResId, List list, final int mask,
                                 final DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? R.layout.item_lootbox_open_result : layoutResId, (List<SortKeyHolder>) list);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, @NotNull SortKeyHolder item) {
        helper.setText(R.id.tv_product_name, item.getShopItem().getItemName()).setText(2131298271, "x" + item.getAmount());
        final ImageView ivShopItem = helper.getView(R.id.iv_shop_item);
        final Context mContext = this.mContext;
        // The holder's layout position is passed to the icon loader along with the context, the
        // icon and the target view.
        IconLoader.loadIcon(mContext, item.getShopItem().getIcon(), ivShopItem, helper.getLayoutPosition());
    }

    public LootBoxOpenResultList(final int layoutResId,
                                 @NotNull final List<SortKeyHolder> data) {
        super(layoutResId, data);
    }
}
