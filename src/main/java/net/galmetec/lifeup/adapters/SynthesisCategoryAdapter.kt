package net.galmetec.lifeup.adapters

import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.models.synthesis.SynthesisCategory
import net.galmetec.lifeup.R

/**
 * The recipe lists of the list picker (SynthesisCategoryDialog): each name, the current one
 * ([currentSelection]) in bold, and, while the item menu is on, the row's menu button.
 */
class SynthesisCategoryAdapter(
    layoutResId: Int,
    data: MutableList<SynthesisCategory>,
    private val currentSelection: () -> Long
) : BaseItemDraggableAdapter<SynthesisCategory, BaseViewHolder>(layoutResId, data) {

    private var showItemMenu = true

    fun setShowItemMenu(show: Boolean) {
        showItemMenu = show
    }

    override fun convert(helper: BaseViewHolder, item: SynthesisCategory) {
        helper.setText(R.id.tv_category_name, item.categoryName)
            .setGone(R.id.iv_item_menu, showItemMenu)
            .addOnClickListener(R.id.iv_item_menu)
        helper.getView<TextView>(R.id.tv_category_name)
            .setTypeface(null, if (item.id == currentSelection()) Typeface.BOLD else Typeface.NORMAL)
    }
}
