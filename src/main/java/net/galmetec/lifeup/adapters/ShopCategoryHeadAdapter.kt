package net.galmetec.lifeup.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.ShopCategoryModel

/**
 * The shop categories as a row of heads; once a selected-id getter is set, the head whose id it
 * gives carries the check mark.
 */
class ShopCategoryHeadAdapter(data: List<ShopCategoryModel>) :
    BaseQuickAdapter<ShopCategoryModel, BaseViewHolder>(R.layout.item_category_head, data.toMutableList()) {

    private var selectedId: (() -> Long)? = null

    fun setSelectedIdGetter(getter: () -> Long) {
        selectedId = getter
    }

    override fun convert(helper: BaseViewHolder, item: ShopCategoryModel) {
        val checked = selectedId?.let { item.id == it() } ?: false
        helper.setText(R.id.tv_category_name, item.categoryName).setGone(R.id.iv_check, checked)
    }
}
