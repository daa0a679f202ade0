/*
 * Binds each TaskModel of a flat history list to a row. Each bind formats the end time with the
 * locale's time pattern and fills the content, time and repeat text. It wires click and long-click
 * on the row, then fills up to three skill icons and a status icon. Skill icons are filled in a
 * coroutine on the main dispatcher: all three are hidden first, then shown in list order, so a
 * later icon appears only when every earlier one exists. onViewRecycled clears Glide loads on the
 * skill icons and resets them to an empty-skill drawable, so a reused holder does not keep the
 * previous item's icons.
 */
package net.galmetec.lifeup.adapters.calendar

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.text.SimpleDateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.models.skill.SkillModel
import unnamed.AppUtils as AppContextHolder
import unnamed.TimeUtils as DateFormatter
import unnamed.DensityUtils as DensityUtilsCompanion
import unnamed.ImageLoader
import unnamed.DateFormatHelper as LocaleFormats
import unnamed.LocaleUtils
import unnamed.TaskDisplayUtils
import com.bumptech.glide.request.RequestOptions as hg
import unnamed.setAttributionDrawable

class HistoryDirectAdapter(
    layoutResId: Int,
    data: List<TaskModel>
) : BaseQuickAdapter<TaskModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: TaskModel) {
        // The formatter is rebuilt on every bind from the current pattern and app locale, so a
        // changed locale shows on the next bind.
        val timeFormat = SimpleDateFormat(
            LocaleFormats.getInstance().getTimePattern(),
            LocaleUtils.getLocale(AppContextHolder.getAppContext())
        )
        val time = DateFormatter.format(timeFormat, item.endDate)
        val twContent = helper.getView<TextView>(R.id.tw_task_content)
        val twTime = helper.getView<TextView>(R.id.tw_time)
        val cl = helper.getView<ConstraintLayout>(R.id.real_container)
        // Keep the content text from overlapping the time once the layout has been measured
        cl.post {
            // Worked example: a 400px container, 144px of margin (72dp at density 2) and an 80px
            // time label give a content width limit of 176px. A result of zero or less, as when
            // the container is not laid out yet, leaves the limit unchanged.
            val maxWidth = cl.width - DensityUtilsCompanion.dp2px(72f) - twTime.width
            if (maxWidth > 0) twContent.maxWidth = maxWidth
        }
        // The repeat text set here is replaced further down when Ebbinghaus mode is on.
        helper
            .setText(R.id.tw_task_content, item.content)
            .setText(R.id.tw_time, time)
            .setText(
                R.id.task_repeat_text,
                TaskDisplayUtils.getRepeatText(item.taskFrequency)
            )
            .addOnClickListener(R.id.row)
            .addOnLongClickListener(R.id.row)

        // 异步加载技能图标
        GlobalScope.launch(Dispatchers.Main.immediate) {
            // setGone with false hides the view. All three icons are hidden before the skill list
            // is read, so a recycled holder whose last item had more skills does not keep the
            // extra icons visible.
            helper.setGone(R.id.iv_iconSkillFrist, false)
                .setGone(R.id.iv_iconSkillSecond, false)
                .setGone(R.id.iv_iconSkillThird, false)

            val skillModels = item.getSkillModels()
            // The lookups are nested, so the second slot is tried only after the first is filled.
            // With two skills, the first and second icons are shown and the third stays hidden
            // with setAttributionDrawable applied. With none, all three stay hidden.
            skillModels.getOrNull(0)?.let { skillModel: SkillModel ->
                ImageLoader.load(
                    mContext,
                    skillModel.icon,
                    skillModel.iconResName,
                    helper.getView(R.id.iv_iconSkillFrist)
                )
                helper.setGone(R.id.iv_iconSkillFrist, true)

                skillModels.getOrNull(1)?.let { skillModel1 ->
                    ImageLoader.load(
                        mContext,
                        skillModel1.icon,
                        skillModel1.iconResName,
                        helper.getView(R.id.iv_iconSkillSecond)
                    )
                    helper.setGone(R.id.iv_iconSkillSecond, true)

                    skillModels.getOrNull(2)?.let { skillModel2 ->
                        ImageLoader.load(
                            mContext,
                            skillModel2.icon,
                            skillModel2.iconResName,
                            helper.getView(R.id.iv_iconSkillThird)
                        )
                        helper.setGone(R.id.iv_iconSkillThird, true)
                    } ?: helper.getView<ImageView>(R.id.iv_iconSkillThird).setAttributionDrawable("")
                } ?: run {
                    helper.getView<ImageView>(R.id.iv_iconSkillSecond).setAttributionDrawable("")
                    helper.getView<ImageView>(R.id.iv_iconSkillThird).setAttributionDrawable("")
                }
            } ?: run {
                helper.getView<ImageView>(R.id.iv_iconSkillFrist).setAttributionDrawable("")
                helper.getView<ImageView>(R.id.iv_iconSkillSecond).setAttributionDrawable("")
                helper.getView<ImageView>(R.id.iv_iconSkillThird).setAttributionDrawable("")
            }
        }

        // The status icon is given to Glide as the placeholder option, and mapTaskStatus picks the
        // drawable from the task status.
        val drawable = Glide.with(mContext).asDrawable()
        drawable.load("")
        drawable.apply(hg().placeholder(mapTaskStatus(item.taskStatus)))
        drawable.into(helper.getView<ImageView>(R.id.iv_icon))

        // A frequency of 0 shows the remember text. Any other frequency shows the review text, a
        // dash, then the frequency string formatted with that number, for example with 3.
        if (item.enableEbbinghausMode) {
            if (item.taskFrequency == 0) {
                helper.setText(
                    R.id.task_repeat_text,
                    mContext.getString(R.string.tv_ebbinghaus_remember)
                )
            } else {
                helper.setText(
                    R.id.task_repeat_text,
                    mContext.getString(R.string.tv_ebbinghaus_review) + "-" +
                            mContext.getString(R.string.tv_ebbinghaus_frequency, item.taskFrequency)
                )
            }
        }

        // The undo button is hidden on every bind, so rows in this list never offer undo.
        helper.setVisible(R.id.btn_undo, false)
    }

    /**
     * Delegates to TaskDisplayUtils, so this adapter and HistoryAdapter pick the same status
     * drawable for the same status.
     */
    fun mapTaskStatus(taskStatus: Int): Int {
        return TaskDisplayUtils.getIconResForIndex(taskStatus)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        fun clearSkillIcon(view: ImageView?) {
            if (view == null) return
            Glide.with(mContext).clear(view)
            view.setImageResource(R.drawable.ic_skill_special_empty)
        }

        // If the context is finished, the method returns without clearing icons and without
        // calling super.
        if (AppContextHolder.isContextFinished(mContext)) return
        clearSkillIcon(holder.getView(R.id.iv_iconSkillFrist))
        clearSkillIcon(holder.getView(R.id.iv_iconSkillSecond))
        clearSkillIcon(holder.getView(R.id.iv_iconSkillThird))
        super.onViewRecycled(holder)
    }
}
