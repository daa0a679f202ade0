/*
 * Renders inventory history records (InventoryRecordModel) as rows. Each row shows a timestamp, a
 * message formatted from the record's item name and change number, and the shop item's icon. The
 * result code picks the message string and one of two text colors. For codes 23 and 24 the choice
 * also depends on isDecrease.
 */
package net.galmetec.lifeup.adapters;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.models.InventoryRecordModel;
import net.galmetec.lifeup.models.ShopItemModel;

import org.jetbrains.annotations.NotNull;

import unnamed.DateFormatHelper;
import unnamed.IconLoader;
import unnamed.TimeUtils;

public final class InventoryRecordItemAdapter extends BaseQuickAdapter<InventoryRecordModel, BaseViewHolder> {
    public InventoryRecordItemAdapter(int layoutResId, @NotNull List<InventoryRecordModel> iRs) {
        super(layoutResId, iRs);
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull InventoryRecordModel intentModel) {
        String icon;

        // The create time is formatted on every bind with the date-with-long-time format from
        // DateFormatHelper.
        baseViewHolder.setText(2131298115, TimeUtils.formatDateTime(DateFormatHelper.Companion.getInstance().getDateWithLongTimeFormat(), intentModel.getCreateTime()));
        // Code 1 uses string 2131887211 and code 10 uses 2131887205. Code 20 uses 2131887206 and
        // code 21 uses 2131887209. Codes 23 and 24 split by direction: 23 uses 2131887208 up or
        // 2131887207 down, and 24 uses 2131887204 up or 2131887203 down. Every other code uses
        // 2131887200. Increases and codes 20 and other use color 2131099814, and the rest use
        // 2131099825.
        int resCode = intentModel.getResCode();
        if (resCode == 1) {
            Object[] formatArgs = new Object[2];
            ShopItemModel shopItemModel = intentModel.getShopItemModel();
            // For codes other than 23 and 24, a missing shop item passes null as the name
            // argument. Those two codes substitute inventory_record_unknown instead.
            formatArgs[0] = shopItemModel == null ? null : shopItemModel.getItemName();
            formatArgs[1] = intentModel.getChangeNumber();
            baseViewHolder.setText(2131298067, this.mContext.getString(2131887211, formatArgs)).setTextColor(2131298067, ContextCompat.getColor(this.mContext, 2131099825));
        } else if (resCode != 10) {
            if (resCode == 20) {
                Object[] formatArgs = new Object[2];
                ShopItemModel shopItemModel = intentModel.getShopItemModel();
                formatArgs[0] = shopItemModel == null ? null : shopItemModel.getItemName();
                formatArgs[1] = intentModel.getChangeNumber();
                baseViewHolder.setText(2131298067, this.mContext.getString(2131887206, formatArgs)).setTextColor(2131298067, ContextCompat.getColor(this.mContext, 2131099814));
            } else if (resCode == 21) {
                Object[] formatArgs = new Object[2];
                ShopItemModel shopItemModel = intentModel.getShopItemModel();
                formatArgs[0] = shopItemModel == null ? null : shopItemModel.getItemName();
                formatArgs[1] = intentModel.getChangeNumber();
                baseViewHolder.setText(2131298067, this.mContext.getString(2131887209, formatArgs)).setTextColor(2131298067, ContextCompat.getColor(this.mContext, 2131099825));
            } else if (resCode == 23) {
                if (!intentModel.isDecrease()) {
                    int textRes = 2131887208;
                    Object[] formatArgs = new Object[2];
                    ShopItemModel shopItemModel = intentModel.getShopItemModel();
                    String itemName = shopItemModel == null ? null : shopItemModel.getItemName();
                    // The fallback name covers both a missing shop item and a shop item whose name
                    // is null.
                    formatArgs[0] = itemName == null ? this.mContext.getString(R.string.inventory_record_unknown) : itemName;
                    formatArgs[1] = intentModel.getChangeNumber();
                    baseViewHolder.setText(2131298067, this.mContext.getString(textRes, formatArgs)).setTextColor(2131298067, ContextCompat.getColor(this.mContext, 2131099814));

                } else {
                    int textRes = 2131887207;
                    Object[] formatArgs = new Object[2];
                    ShopItemModel shopItemModel = intentModel.getShopItemModel();
                    String itemName = shopItemModel == null ? null : shopItemModel.getItemName();
                    formatArgs[0] = itemName == null ? this.mContext.getString(R.string.inventory_record_unknown) : itemName;
                    formatArgs[1] = intentModel.getChangeNumber();
                    baseViewHolder.setText(2131298067, this.mContext.getString(textRes, formatArgs)).setTextColor(2131298067, ContextCompat.getColor(this.mContext, 2131099825));

                }
            } else if (resCode != 24) {
                // This branch catches every code not matched above, including unknown ones.
                Object[] formatArgs = new Object[2];
                ShopItemModel shopItemModel = intentModel.getShopItemModel();
                formatArgs[0] = shopItemModel == null ? null : shopItemModel.getItemName();
                formatArgs[1] = intentModel.getChangeNumber();
                baseViewHolder.setText(2131298067, this.mContext.getString(2131887200, formatArgs)).setTextColor(2131298067, ContextCompat.getColor(this.mContext, 2131099814));
            } else if (!intentModel.isDecrease()) {
                int textRes = 2131887204;
                Object[] formatArgs = new Object[2];
                ShopItemModel shopItemModel = intentModel.getShopItemModel();
                String itemName = shopItemModel == null ? null : shopItemModel.getItemName();
                formatArgs[0] = itemName == null ? this.mContext.getString(R.string.inventory_record_unknown) : itemName;
                formatArgs[1] = intentModel.getChangeNumber();
                baseViewHolder.setText(2131298067, this.mContext.getString(textRes, formatArgs)).setTextColor(2131298067, ContextCompat.getColor(this.mContext, 2131099814));

            } else {
                int textRes = 2131887203;
                Object[] formatArgs = new Object[2];
                ShopItemModel shopItemModel = intentModel.getShopItemModel();

                String itemName = shopItemModel == null ? null : shopItemModel.getItemName();

                formatArgs[0] = (itemName == null ? this.mContext.getString(R.string.inventory_record_unknown) : itemName);
                formatArgs[1] = intentModel.getChangeNumber();
                baseViewHolder.setText(2131298067, this.mContext.getString(textRes, formatArgs)).setTextColor(2131298067, ContextCompat.getColor(this.mContext, 2131099825));

            }
        } else {
            Object[] formatArgs = new Object[2];
            ShopItemModel shopItemModel = intentModel.getShopItemModel();
            formatArgs[0] = shopItemModel == null ? null : shopItemModel.getItemName();
            formatArgs[1] = intentModel.getChangeNumber();
            baseViewHolder.setText(2131298067, this.mContext.getString(2131887205, formatArgs)).setTextColor(2131298067, ContextCompat.getColor(this.mContext, 2131099825));
        }
        ImageView ivAvatar = (ImageView) baseViewHolder.getView(R.id.ivAvatar);
        Context mContext = this.mContext;
        ShopItemModel recordItem = intentModel.getShopItemModel();
        // A missing shop item or a null icon gives an empty path, so IconLoader always receives a
        // non-null string together with the row's layout position.
        String iconPath = "";
        if (recordItem != null && (icon = recordItem.getIcon()) != null) {
            iconPath = icon;
        }
        IconLoader.loadIcon(mContext, iconPath, ivAvatar, baseViewHolder.getLayoutPosition());
    }
}
