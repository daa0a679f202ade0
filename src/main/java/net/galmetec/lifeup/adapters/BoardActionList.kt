package net.galmetec.lifeup.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.R
import net.galmetec.lifeup.datasource.network.vo.ActionRecordItemVO

/** Rows of the leaderboard's points detail dialog: each action, how often it was done and the points it gave. */
class BoardActionList @JvmOverloads constructor(layoutResId: Int = R.layout.item_board_action, data: List<ActionRecordItemVO>?) :
    BaseQuickAdapter<ActionRecordItemVO, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ActionRecordItemVO) {
        helper.setText(R.id.tv_action_name, item.actionName ?: "")
        helper.setText(R.id.tv_count, "×${item.count ?: 0}")
        helper.setText(R.id.tv_points, (item.points ?: 0).toString())
    }
}
