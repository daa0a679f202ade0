/*
 * Binds each TaskModel into a calendar card. The card gets a title with progress or today's
 * completion count, up to three skill icons, a repeat label, a count badge, a start or expiry tag,
 * and exp and coin rewards. The title's maximum width is set after layout: the card width minus a
 * space that grows with the number of skill icons. The three helper singletons are fetched once
 * per adapter and shared by every row. onViewRecycled clears the skill icon image loads before the
 * holder is reused.
 */
package net.galmetec.lifeup.adapters.calendar

import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel

import unnamed.AppUtils
import unnamed.DateFormatHelper
import unnamed.DensityUtils
import unnamed.TaskDisplayUtils
import unnamed.TaskTargetRepository
import unnamed.ToDoServiceImpl
import unnamed.ImageLoader.loadIcon
import unnamed.loadLocalIconView
import unnamed.setAttributionDrawable

/**
 * isRepeatMode is used only in the start-time check, where it decides whether a future start date
 * is shown instead of the expiry tag.
 */
class CalendarAdapter(
    layoutId: Int,

    data: List<TaskModel>,
    private val isRepeatMode: Boolean
) : BaseQuickAdapter<TaskModel, BaseViewHolder>(layoutId, data) {

    private val taskTargetManager = TaskTargetRepository.getInstance()
    private val dateFormatter = DateFormatHelper.getInstance()
    private val taskRecordManager = ToDoServiceImpl.getInstance()

    /**
     * Holders are reused, so each visibility toggled here is set on both sides of its condition; a
     * branch that only showed a view would leave stale state from an earlier row.
     */
    override fun convert(helper: BaseViewHolder, item: TaskModel) {
        val content: TextView = helper.getView(R.id.tv_content)
        val cl = helper.getView<ConstraintLayout>(R.id.cl_card)
        // post runs after the card is laid out, so cl.width is measured; a coroutine is needed
        // because getDeletedWidth is suspend. Example: a 1000px card with two skills at density 2
        // gives 1000 - 224 = 776px; a width of zero or less keeps the old maxWidth.
        cl.post {
            GlobalScope.launch(Dispatchers.Main.immediate) {
                val w = cl.width - DensityUtils.dp2px(getDeletedWidth(item))
                if (w > 0) {
                    content.maxWidth = w
                }
            }
        }

        val calendar = Calendar.getInstance()

        var contentStr = item.content
        // The progress suffix needs a non-null, non-zero target id, a non-zero frequency and a
        // target whose targetTimes is non-zero. Example: currentTimes 2 and targetTimes 5 give
        // "content （2/5）".
        if(item.taskTargetId != null && item.taskTargetId != 0L && item.taskFrequency != 0){
            val taskTarget = taskTargetManager.findTargetById(item.taskTargetId!!)
            if(taskTarget != null && taskTarget.targetTimes != 0){
                contentStr += " （${item.currentTimes}/${taskTarget.targetTimes}）"
            }
        }

        // Only unlimited tasks (frequency -1) without a target reach this. They replace the whole
        // title with a formatted string holding the number of records sharing this content; a
        // count of zero keeps the plain content.
        if(item.taskTargetId == null || item.taskTargetId == 0L){
            if(item.taskFrequency == -1){
                val completedTimesToday = taskRecordManager.countTasksByName(item.content)

                if(completedTimesToday > 0){
                    contentStr = mContext.getString(R.string.to_do_content_unlimited_completed_times, item.content, completedTimesToday)
                }
            }
        }

        helper.setText(R.id.tv_content, contentStr)
            .setText(R.id.number_exp, mContext.getString(R.string.mission_detail_exp_value, item.expReward))
            .addOnClickListener(R.id.btn_complete)

        // All three slots are hidden first and then shown in order. A slot is filled only when
        // every earlier slot was, so a missing first skill clears all three.
        GlobalScope.launch(Dispatchers.Main.immediate) {
            helper.setGone(R.id.iv_iconSkillFrist, false)
            helper.setGone(R.id.iv_iconSkillSecond, false)
            helper.setGone(R.id.iv_iconSkillThird, false)
            item.getSkillModels().apply {
                val first = getOrNull(0)
                if (first != null) {
                    loadIcon(mContext, first.icon, first.iconResName, helper.getView(R.id.iv_iconSkillFrist))
                    helper.setGone(R.id.iv_iconSkillFrist, true)

                    val second = getOrNull(1)
                    if (second != null) {
                        loadIcon(mContext, second.icon, second.iconResName, helper.getView(R.id.iv_iconSkillSecond))
                        helper.setGone(R.id.iv_iconSkillSecond, true)

                        val third = getOrNull(2)
                        if (third != null) {
                            loadIcon(mContext, third.icon, third.iconResName, helper.getView(R.id.iv_iconSkillThird))
                            helper.setGone(R.id.iv_iconSkillThird, true)
                        } else {
                            helper.getView<ImageView>(R.id.iv_iconSkillThird).setAttributionDrawable("")
                        }
                    } else {
                        helper.getView<ImageView>(R.id.iv_iconSkillSecond).setAttributionDrawable("")
                        helper.getView<ImageView>(R.id.iv_iconSkillThird).setAttributionDrawable("")
                    }
                } else {
                    helper.getView<ImageView>(R.id.iv_iconSkillFrist).setAttributionDrawable("")
                    helper.getView<ImageView>(R.id.iv_iconSkillSecond).setAttributionDrawable("")
                    helper.getView<ImageView>(R.id.iv_iconSkillThird).setAttributionDrawable("")
                }
            }
        }

        // A weekly task (frequency 1) whose ignored days include 1 shows a prefix plus its ignored
        // days, sorted ascending. Otherwise the label comes from the team flag (teamId other than
        // -1) and the frequency.
        if (item.taskFrequency == 1 && item.isIgnoreDayOfWeek.contains(1)) {
            helper.setText(
                R.id.rv_period,
                mContext.getString(R.string.calendar_repeat_task_weekly_not_every_2) + TaskDisplayUtils.getWeekdayIgnoreText(
                    item.isIgnoreDayOfWeek.sorted().toIntArray()
                )
            )
        } else {
            helper.setText(
                R.id.rv_period,
                TaskDisplayUtils.getRepeatLabel(
                    item.teamId != -1L,
                    item.taskFrequency
                )
            )
        }

        // Ebbinghaus mode overwrites the label set just above. Frequency 0 shows the mode name;
        // frequency 3 shows the measurement text, a dash, and the factor string filled with 3.
        if(item.enableEbbinghausMode){
            if(item.taskFrequency == 0){
                helper.setText(R.id.rv_period, mContext.getString(R.string.settings_ebbinghaus_mode))
            }else{
                helper.setText(R.id.rv_period, mContext.getString(R.string.settings_measurement) + "-" + mContext.getString(R.string.ebbinghaus_repeat_factor, item.taskFrequency))
            }
        }

        // The let block returns the holder, which is non-null, so the elvis branch runs only when
        // taskCountExtraModel is null; then both badge views are hidden.
        item.taskCountExtraModel?.let { model ->
            helper.setGone(R.id.tv_count_task, true)
                .setGone(R.id.cv_count_task, true)
                .setText(R.id.tv_count_task, model.currentTimes.toString() + "/" + model.targetTimes.toString())

        } ?: helper.setGone(R.id.tv_count_task, false)
            .setGone(R.id.cv_count_task, false)

        // A future start date wins over expiry when the screen is not in repeat mode, the task is
        // not repeatable, or it is unlimited. It is shown highlighted, and the exp icon takes the
        // secondary text color.
        if((!isRepeatMode || !item.isRepeatable || item.taskFrequency == -1) && calendar.timeInMillis < item.startTimeSafely.time)
        {
            helper.setText(
                R.id.tv_stat_time,
                dateFormatter.formatTagText(mContext, item.startTimeSafely, isHighlight = true)
            )
            helper.setGone(R.id.iv_expire_time, true)
                .setGone(R.id.tv_stat_time, true)
            helper.getView<ImageView>(R.id.iv_exp).setColorFilter(getTintColor())
        }else if(item.taskExpireTime != null){
            // Team tasks format the expiry without isEnd; personal tasks pass isEnd = true.
            if(item.teamId!=-1L){
                helper.setText(
                    R.id.tv_stat_time,
                    dateFormatter.formatTagText(mContext, item.taskExpireTime!!)
                )
            }else{
                if(item.isUseSpecificExpireTime)
                    helper.setText(R.id.tv_stat_time, dateFormatter.formatTagText(mContext, item.taskExpireTime!!, isEnd = true))
                else
                    helper.setText(R.id.tv_stat_time, dateFormatter.formatTagText(mContext, item.taskExpireTime!!, isEnd = true))
            }
            helper.setGone(R.id.iv_expire_time, true)
                .setGone(R.id.tv_stat_time, true)
            helper.getView<ImageView>(R.id.iv_exp).setColorFilter(null)
        }else{
            helper.setGone(R.id.iv_expire_time, false)
                .setGone(R.id.tv_stat_time, false)
            helper.getView<ImageView>(R.id.iv_exp).setColorFilter(null)
        }

        helper.setGone(R.id.iv_exp, item.expReward != 0)
            .setGone(R.id.number_exp, item.expReward != 0)

        // Null and 0 both count as no reward, so coins are hidden only when both the fixed and the
        // variable amount are null or 0.
        if((item.rewardCoin == null || item.rewardCoin == 0L) && (item.rewardCoinVariable == null || item.rewardCoinVariable == 0L)) {
            helper.setGone(R.id.iv_coin, false)
                .setGone(R.id.number_coin, false)

        } else {
            helper.setGone(R.id.iv_coin, true)
                .setGone(R.id.number_coin, true)

            if(item.rewardCoinVariable != null && item.rewardCoinVariable != 0L){
                // The text shows a range from the fixed amount to the fixed plus the variable
                // amount. Example: rewardCoin 10 and variable 5 give "10 - 15"; a null rewardCoin
                // with variable 5 gives "0 - 5".
                val text = ((item.rewardCoin ?: 0L).toString() + " - " + ((item.rewardCoin ?: 0L) + (item.rewardCoinVariable ?: 0L)).toString())
                helper.setText(R.id.number_coin, text)
            }else{
                // Reached only when the variable amount is null or 0, so the block above
                // guarantees rewardCoin is non-null and non-zero here.
                helper.setText(R.id.number_coin, item.rewardCoin.toString())
            }
        }

        // The coin icon's visibility is set again from the same two amounts, ending in the same
        // state as the block above.
        if(item.rewardCoin != null && item.rewardCoin != 0L){
            helper.setGone(R.id.iv_coin, true)
        }
        else if(item.rewardCoinVariable != null && item.rewardCoinVariable != 0L){
            helper.setGone(R.id.iv_coin, true)
        }
        else{
            helper.setGone(R.id.iv_coin, false)
        }

        helper.getView<ImageView>(R.id.iv_coin).loadLocalIconView()

    }

    // Width in dp kept free beside the content text, growing with the number of skill icons
    private suspend fun getDeletedWidth(item: TaskModel): Float {
        // Three or more skills all map to 138dp, matching the three icon slots. Example: two
        // skills reserve 112dp, and none reserve 62dp.
        return when {
            item.getSkillModels().size >= 3 -> 138f
            item.getSkillModels().size == 2 -> 112f
            item.getSkillModels().size == 1 -> 88f
            else -> 62f
        }
    }

    /**
     * Resolves colorTextSecondary against the current theme, following references, and returns the
     * raw data as the color int used for the future-start tint.
     */
    private fun getTintColor(): Int {
        val typedValue = TypedValue()
        val theme = mContext.theme
        theme.resolveAttribute(R.attr.colorTextSecondary, typedValue, true)
        return typedValue.data
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        // When the context is finished, the method returns before touching Glide, the views or the
        // superclass.
        if (AppUtils.isContextFinished(mContext)) {
            return
        }
        val iconOne = holder.getView<ImageView>(R.id.iv_iconSkillFrist)
        recycleImage(iconOne)

        val iconTwo = holder.getView<ImageView>(R.id.iv_iconSkillSecond)
        recycleImage(iconTwo)

        val iconThree = holder.getView<ImageView>(R.id.iv_iconSkillThird)
        recycleImage(iconThree)

        super.onViewRecycled(holder)
    }

    /**
     * A null view is ignored. Clearing the Glide target first stops a pending load from later
     * landing on the reused view, and then the placeholder drawable is set.
     */
    private fun recycleImage(selectedOneIcon: ImageView?) {
        if (selectedOneIcon == null) {
            return
        }

        Glide.with(mContext).clear(selectedOneIcon)

        selectedOneIcon.setImageResource(R.drawable.bg_no_image)
    }
}
