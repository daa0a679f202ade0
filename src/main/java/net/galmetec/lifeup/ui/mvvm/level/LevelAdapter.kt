package net.galmetec.lifeup.ui.mvvm.level

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.LevelModel
import selection.SelectableItem

/** A level range in the level list. */
class LevelItem(val level: LevelModel) : SelectableItem {
    override var isSelected = false
}

/** The level list's rows: levels from and to, EXP for each level, and whether the row is selected. */
class LevelAdapter(layoutResId: Int, data: List<LevelItem>) : BaseQuickAdapter<LevelItem, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: LevelItem) {
        val level = item.level
        helper.setText(R.id.tv_level_range, "LV${level.levelStart} - LV${level.levelEnd}")
        helper.setText(R.id.tv_level_exp, "${level.perLevelExp} EXP")
        convertPayloads(helper, item, listOf("PAYLOAD_SELECTED"))
    }

    override fun convertPayloads(helper: BaseViewHolder, item: LevelItem, payloads: List<Any>) {
        helper.getView<CheckBox>(R.id.cb_selected).isChecked = item.isSelected
        helper.setGone(R.id.cb_selected, item.isSelected)
    }
}
