/*
 * Binds the rows of the statistics v2 lists, each adapter writing a label into tv_name and a
 * formatted value into tv_value. The library calls convert once for each bound row, and nothing is
 * shared between rows or adapters.
 */
package net.galmetec.lifeup.ui.mvvm.statistic_v2.item

import android.text.format.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.models.UserAchievementModel
import unnamed.DateFormatHelper

/** The lists inside statistics v2 cards: a name and its value a row (layouts with tv_name and tv_value). */
class PomodoroDetailAdapter(layoutResId: Int, data: List<NamedValue>) :
    BaseQuickAdapter<NamedValue, BaseViewHolder>(layoutResId, data) {
    /**
     * The value is treated as minutes, so it is multiplied by 60 before formatElapsedTime, which
     * takes seconds: 25 gives 1500 and shows "25:00", and 90 gives 5400 and shows "1:30:00".
     */
    override fun convert(helper: BaseViewHolder, item: NamedValue) {
        helper.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_value, DateUtils.formatElapsedTime(item.value * 60))
    }
}

class ShopRecordAdapter(layoutResId: Int, data: List<NamedValue>) :
    BaseQuickAdapter<NamedValue, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: NamedValue) {
        // A count is shown with a leading "x", so 3 shows as "x3".
        helper.setText(R.id.tv_name, item.name).setText(R.id.tv_value, "x${item.value}")
    }
}

class TaskCompleteAdapter(layoutResId: Int, data: List<TaskModel>) :
    BaseQuickAdapter<TaskModel, BaseViewHolder>(layoutResId, data) {
    /**
     * A null end date leaves the value empty instead of showing a date.
     */
    override fun convert(helper: BaseViewHolder, item: TaskModel) {
        helper.setText(R.id.tv_name, item.content)
            .setText(R.id.tv_value, item.endDate?.let { DateFormatHelper.getInstance().getDateWithLongTimeFormat().format(it) } ?: "")
    }
}

class AchievementUnlockAdapter(layoutResId: Int, data: List<UserAchievementModel>) :
    BaseQuickAdapter<UserAchievementModel, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: UserAchievementModel) {
        helper.setText(R.id.tv_name, item.content)
            .setText(R.id.tv_value, item.finishTime?.let { DateFormatHelper.getInstance().getDateWithLongTimeFormat().format(it) } ?: "")
    }
}

/** A skill's EXP in the range: gains and losses (view types 0 and 1 of ItemTypeDelegate(0)). */
class ExpChangedAdapter(data: List<NamedValue>) : BaseQuickAdapter<NamedValue, BaseViewHolder>(0, data) {
    /**
     * Non-negative values get a "+": 5 shows "+5", 0 shows "+0", and -3 keeps its own sign as
     * "-3".
     */
    override fun convert(helper: BaseViewHolder, item: NamedValue) {
        helper.setText(R.id.tv_name, item.name).setText(R.id.tv_value, if (item.value >= 0) "+${item.value}" else "${item.value}")
    }
}
