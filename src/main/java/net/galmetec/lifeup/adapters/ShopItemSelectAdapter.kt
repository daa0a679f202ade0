package net.galmetec.lifeup.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.ShopItemModel

/** The shop items of the shop item picker, one row an item by its name. */
class ShopItemSelectAdapter(layoutResId: Int, data: List<ShopItemModel>) :
    BaseQuickAdapter<ShopItemModel, BaseViewHolder>(layoutResId, data.toMutableList()) {

    override fun convert(helper: BaseViewHolder, item: ShopItemModel) {
        helper.setText(R.id.tv_item_name, item.itemName)
    }
}
