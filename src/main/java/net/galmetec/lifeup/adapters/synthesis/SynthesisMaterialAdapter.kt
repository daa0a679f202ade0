package net.galmetec.lifeup.adapters.synthesis

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.R
import unnamed.ItemUiModel

/**
 * The ingredients or products of a recipe (synthesise dialog, result dialog, recipe editor):
 * name and amount, with the owned stock when [showStock].
 */
class SynthesisMaterialAdapter(data: List<ItemUiModel>, private val showStock: Boolean) :
    BaseQuickAdapter<ItemUiModel, BaseViewHolder>(R.layout.item_synthesis_material, ArrayList(data)) {

    override fun convert(helper: BaseViewHolder, item: ItemUiModel) {
        helper.setText(R.id.tv_material_name, item.name)
            .setText(R.id.tv_material_amount, if (showStock) "×${item.amount} (${item.stockAmount})" else "×${item.amount}")
    }
}
