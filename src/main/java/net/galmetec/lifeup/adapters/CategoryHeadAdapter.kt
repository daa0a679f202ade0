package net.galmetec.lifeup.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.CategoryModel

/**
 * The task lists as a row of heads; with showCheck the head whose id the check provider gives
 * carries the check mark.
 */
class CategoryHeadAdapter(data: MutableList<CategoryModel>, private val showCheck: Boolean) :
    BaseQuickAdapter<CategoryModel, BaseViewHolder>(R.layout.item_category_head, data) {

    private var checkedId: () -> Long = { -1L }

    fun setCheckActionProvider(provider: () -> Long) {
        checkedId = provider
    }

    override fun convert(helper: BaseViewHolder, item: CategoryModel) {
        helper.setText(R.id.tv_category_name, item.categoryName)
            .setGone(R.id.iv_check, showCheck && item.id == checkedId())
    }
}
