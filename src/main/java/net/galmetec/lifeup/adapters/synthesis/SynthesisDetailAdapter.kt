package net.galmetec.lifeup.adapters.synthesis

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.R
import unnamed.SynthesisUiModel

/**
 * The recipes of a list (SynthesisDetailFragment): name, ingredients -> products, how many times the
 * owned stock makes it; a selected row shows its mark over the dimmed icon. Rows can be dragged.
 */
class SynthesisDetailAdapter(data: List<SynthesisUiModel>) :
    BaseItemDraggableAdapter<SynthesisUiModel, BaseViewHolder>(R.layout.item_synthesis, ArrayList(data)) {

    override fun convert(helper: BaseViewHolder, item: SynthesisUiModel) {
        helper.setText(R.id.tv_synthesis_title, item.title)
            .setText(
                R.id.tv_synthesis_items,
                item.originItem.joinToString { "${it.name} ×${it.amount}" } + " → " +
                    item.outputItem.joinToString { "${it.name} ×${it.amount}" }
            )
            .setText(R.id.tv_synthesis_times, mContext.getString(R.string.synthesis_max_times, item.maxTimes))
            .setGone(R.id.select_mark, item.isSelected())
            .setAlpha(R.id.icon, if (item.isSelected()) 0.15f else 1f)
    }
}
