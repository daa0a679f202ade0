/*
 * Binds inventory entries (InventoryItemBean) to draggable list rows. Each row shows the item name
 * tinted by its tag color, the stock count in a TickerView, a use button whose label depends on
 * the synthesis flag and any custom button text, and the item icon. The icon is loaded with the
 * row's layout position.
 */
package net.galmetec.lifeup.adapters;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.robinhood.ticker.TickerView;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.models.InventoryModel;

import org.jetbrains.annotations.NotNull;

import unnamed.AppUtils;
import unnamed.CrashReporter;
import unnamed.AppLogger;
import unnamed.IconLoader;
import unnamed.InventoryItemBean;
import kotlin.text.StringsKt;
import com.robinhood.ticker.TickerUtils;

public final class InventoryItemAdapter extends BaseItemDraggableAdapter<InventoryItemBean, BaseViewHolder> {
    public InventoryItemAdapter(int layoutResId, @NotNull List<InventoryItemBean> list) {
        super(layoutResId, list);
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull InventoryItemBean inventoryItem) {
        InventoryModel inventoryModel = inventoryItem.getItem();

        baseViewHolder.setText(2131298067, inventoryModel.getShopItemModel().getItemName());
        baseViewHolder.addOnClickListener(2131296524, 2131296498);
        // In BaseViewHolder.setGone, true means VISIBLE and false means GONE. So the use button
        // shows only when the item is not unusable.
        baseViewHolder.setGone(2131296524, true ^ inventoryItem.isUnusable());
        Integer tagColor = inventoryItem.getTagColor();
        // If applying the color fails, the error is logged and reported rather than ending the
        // bind, so the rest of the row is still filled. A null tag color uses color resource
        // 2131099830.
        try {
            int color;
            if (tagColor == null) {
                Context mContext = this.mContext;
                color = AppUtils.getColorCompat(mContext, 2131099830);
            } else {
                color = tagColor;
            }
            baseViewHolder.setTextColor(2131298067, color);
        } catch (Exception e) {
            AppLogger.log(e);
            CrashReporter.getInstance().report(e);
        }
        TickerView tickerView = (TickerView) baseViewHolder.getView(2131298115);
        // The digit character list is set before the text. Passing false to setText shows the
        // count without animating it on bind.
        tickerView.setCharacterLists(new String[]{TickerUtils.provideNumberList()});
        tickerView.setText(this.mContext.getString(2131886633, Integer.valueOf(inventoryModel.getStockNumber())), false);

        FancyButton useButton = (FancyButton) baseViewHolder.getView(2131296524);

        // A synthesis item with null or blank custom text first gets 2131887189, and every other
        // item gets 2131887190. A non-null custom text then overrides this below. So a synthesis
        // item with "" ends with 2131887190, and only a synthesis item with null keeps 2131887189.
        if (inventoryItem.isSynthesis()) {
            String customText = inventoryModel.getShopItemModel().getCustomUseButtonText();
            boolean isBlank = customText == null || StringsKt.isBlank(customText);
            if (isBlank) {
                useButton.setText(this.mContext.getString(2131887189));
            } else {
                useButton.setText(this.mContext.getString(2131887190));
            }
        } else {
            useButton.setText(this.mContext.getString(2131887190));
        }
        // Enabled on every bind, so a reused holder cannot carry a disabled state into this row.
        useButton.setEnabled(true);
        String btnText = inventoryModel.getShopItemModel().getCustomUseButtonText();

        // Non-blank custom text is used as given. Blank text resets the label to 2131887190. Null
        // leaves the label chosen above.
        if (btnText != null) {
            if (!StringsKt.isBlank(btnText)) {
                useButton.setText(btnText);
            } else {
                useButton.setText(this.mContext.getString(2131887190));
            }
        }

        ImageView ivAvatar = (ImageView) baseViewHolder.getView(R.id.ivAvatar);
        Context mContext = this.mContext;
        String icon = inventoryModel.getShopItemModel().getIcon();
        IconLoader.loadIcon(mContext, icon, ivAvatar, baseViewHolder.getLayoutPosition());
    }
}
