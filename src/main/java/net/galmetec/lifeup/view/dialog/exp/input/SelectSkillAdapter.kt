package net.galmetec.lifeup.view.dialog.exp.input

import android.widget.CheckedTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.R
import unnamed.SkillItem

/** The skills to link to a task or an EXP entry; a selected skill is checked. */
class SelectSkillAdapter(
    layoutResId: Int = R.layout.item_select_skill,
    data: MutableList<SkillItem>
) : BaseQuickAdapter<SkillItem, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: SkillItem) {
        (holder.itemView as CheckedTextView).apply {
            text = item.data.content
            isChecked = item.isSelected
        }
    }
}
