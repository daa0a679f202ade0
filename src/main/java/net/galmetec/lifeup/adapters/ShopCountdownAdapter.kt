package net.galmetec.lifeup.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.R
import unnamed.CountdownItem

/** The countdown items sheet's rows, one an item by its name; a tap on the name is the row's child click. */
class ShopCountdownAdapter(data: List<CountdownItem>) :
    BaseQuickAdapter<CountdownItem, BaseViewHolder>(R.layout.item_shop_item_select, data.toMutableList()) {

    override fun convert(helper: BaseViewHolder, item: CountdownItem) {
        helper.setText(R.id.tv_item_name, item.data.itemName)
        helper.addOnClickListener(R.id.tv_item_name)
    }
}
