/*
 * Binds a sectioned history list, where header entries show a header text and item entries wrap an
 * optional TaskModel. Item binding fills the formatted end time, content and repeat text, and sets
 * the status icon directly from mapTaskStatus. It wires row clicks and fills up to three skill
 * icons in a coroutine on the main dispatcher. Unlike the flat calendar list, rows here can show a
 * clickable undo button. onViewRecycled resets the skill icons of reused holders.
 */
package net.galmetec.lifeup.adapters.history

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.skill.SkillModel
import unnamed.AppUtils as AppContextHolder
import unnamed.ImageLoader
import unnamed.DateFormatHelper as LocaleFormats
import unnamed.LocaleUtils
import unnamed.TaskDisplayUtils
import unnamed.TaskSection
import unnamed.setAttributionDrawable

class HistoryAdapter(
    layoutResId: Int,
    sectionHeadResId: Int,
    data: List<TaskSection>
) : BaseSectionQuickAdapter<TaskSection, BaseViewHolder>(
    layoutResId,
    sectionHeadResId,
    data
) {
    override fun convert(helper: BaseViewHolder, sectionItem: TaskSection) {
        // An item section with a null taskModel binds nothing, so its views keep whatever the
        // holder showed before.
        sectionItem.taskModel?.let { item ->
            val timeFormat = SimpleDateFormat(
                LocaleFormats.getInstance().getTimePattern().toString(),
                LocaleUtils.getLocale(AppContextHolder.getAppContext())
            )
            // A null end date is shown as the current time instead of failing.
            val time = timeFormat.format(item.endDate ?: Date())

            helper.setText(R.id.tw_task_content, item.content)
                .setText(R.id.tw_time, time)
                .setText(
                    R.id.task_repeat_text,
                    TaskDisplayUtils.getRepeatText(item.taskFrequency)
                )
                .addOnClickListener(R.id.row)
                .addOnLongClickListener(R.id.row)

            // The status drawable is set as a plain resource, with no Glide request involved.
            helper.setImageResource(
                R.id.iv_icon,
                mapTaskStatus(item.taskStatus)
            )

            // 异步加载技能图标
            GlobalScope.launch(Dispatchers.Main.immediate) {
                // setGone with false hides the view. Clearing all three slots first stops a reused
                // holder from showing skills of its previous item.
                helper.setGone(R.id.iv_iconSkillFrist, false)
                    .setGone(R.id.iv_iconSkillSecond, false)
                    .setGone(R.id.iv_iconSkillThird, false)

                val skillModels = item.getSkillModels()
                // Slots fill in order and stop at the first missing skill. With one skill, only
                // the first icon is shown, and the second and third get setAttributionDrawable
                // while staying hidden.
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

            // In Ebbinghaus mode the plain repeat text is overwritten. A frequency of 0 gives the
            // remember text; any other frequency gives the review text, a dash and the formatted
            // frequency.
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

            // Both branches set visibility because holders are reused. Without the else branch, a
            // non-undoable task could inherit a visible undo button. The click listener is
            // registered only when undo is offered.
            if (item.isUndoable) {
                helper.setVisible(R.id.btn_undo, true)
                    .addOnClickListener(R.id.btn_undo)
            } else {
                helper.setVisible(R.id.btn_undo, false)
            }
        }
    }

    /**
     * Header sections show only their header string in tv_date; no task data is read.
     */
    override fun convertHead(helper: BaseViewHolder, item: TaskSection) {
        helper.setText(R.id.tv_date, item.header)
    }

    /**
     * Uses the same status-to-drawable mapping as the calendar history adapter.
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

        // For a finished context, recycling skips the icon reset and the super call.
        if (AppContextHolder.isContextFinished(mContext)) return
        clearSkillIcon(holder.getView(R.id.iv_iconSkillFrist))
        clearSkillIcon(holder.getView(R.id.iv_iconSkillSecond))
        clearSkillIcon(holder.getView(R.id.iv_iconSkillThird))
        super.onViewRecycled(holder)
    }
}
