package net.galmetec.lifeup.activities

import android.view.View
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.R

class SubTaskChildClickListener(val activity: AddTeamActivity) :
    BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, pos: Int) {
        // A new sheet is built for this row on each click.
        val showCoinSheet = RewardCoinSheetShower(this, adapter, pos)
        // Only taps on iv_coin are handled; other child views do nothing.
        when (view.id) {
            R.id.iv_coin -> {
                showCoinSheet()
                // After the sheet opens, focus returns to the footer's sub-task input.
                activity.findViewById<View>(R.id.foot_view_subtask)
                    .findViewById<EditText>(R.id.et_subTask).apply {
                        requestFocus()
                    }
            }
        }
    }
}
