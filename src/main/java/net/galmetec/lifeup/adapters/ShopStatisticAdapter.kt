package net.galmetec.lifeup.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.R
import unnamed.ShopStatisticItem

/** The statistics lines of the shop item sheet: a name and its count. */
class ShopStatisticAdapter(data: List<ShopStatisticItem>) :
    BaseQuickAdapter<ShopStatisticItem, BaseViewHolder>(R.layout.item_shop_statistic, data.toMutableList()) {
    override fun convert(helper: BaseViewHolder, item: ShopStatisticItem) {
        helper.setText(R.id.tv_statistic_name, item.name).setText(R.id.tv_statistic_times, item.times)
    }
}
