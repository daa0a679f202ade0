/*
 * Binds a draggable, swipeable to-do list whose rows are either category section headers or task
 * cards, with the layout chosen from each item's sectionType through ItemTypeDelegate. convert
 * routes task rows to convertExtendedTask, which fills in the title, remark, rewards, counters,
 * background image, skill icons and colours, and writes timestamp, extraModel, total and count
 * back onto the ExtendTaskModel; other rows go to convertCategory. Swipes go first through
 * onItemSwiping, which records the horizontal offset, then through onItemSwiped, which picks the
 * left or right action from SwipeSettings and hands the row to one of three handlers. Each handler
 * either rebinds the row with notifyItemChanged or forwards the swipe to the registered swipe
 * listener. Skill icons and the title width are resolved in main-thread coroutines after binding,
 * and the skill icons' Glide images are cleared when views are recycled.
 */
package net.galmetec.lifeup.adapters

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.util.Calendar
import java.util.Date
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.models.TaskTargetModel
import net.galmetec.lifeup.models.skill.SkillModel
import unnamed.AppUtils as AppContextHolder
import unnamed.AppLogger
import unnamed.CategoryInfo
import unnamed.ClickableSpanMovementMethod
import unnamed.CloseUtil
import unnamed.TaskTargetRepository as DatabaseHolder
import unnamed.TimeUtils as DateFormatter
import unnamed.DensityUtils
import unnamed.ExtendTaskModel as ExtendTaskItem
import unnamed.FeatureFlags2
import com.bumptech.glide.signature.ObjectKey as FileSignature
import com.bumptech.glide.request.RequestOptions as GlideRequestOptions
import unnamed.IconLoader
import unnamed.ImageLoader
import unnamed.DateFormatHelper as LocaleFormats
import unnamed.RepositoryProvider
import unnamed.SectionTaskModel
import unnamed.SwipeSettings
import kotlin.collections.toIntArray as T
import unnamed.TaskDisplayUtils
import unnamed.TouchListeners
import unnamed.ToastHelper
import unnamed.setAttributionDrawable

class ToDoItemAdapter(data: MutableList<SectionTaskModel>) :
        BaseItemDraggableAdapter<SectionTaskModel, BaseViewHolder>(data) {
    /**
     * These repository singletons are fetched once per adapter, and each bind of a task row
     * queries them with plain, non-suspending calls for the target lookup and the sub-task counts.
     */
    private val taskTargetRepository = DatabaseHolder.getInstance()
    private val dateFormatter = LocaleFormats.getInstance()
    private val completionRepository = RepositoryProvider.getInstance()

    init {
        // The delegate must be installed before types are registered, and these ids must match the
        // sectionType values ItemTypeDelegate returns: 2 inflates the section header layout and 1
        // inflates the task card layout.
        multiTypeDelegate = ItemTypeDelegate()
        multiTypeDelegate
            .registerItemType(2, R.layout.item_todolist_section)
            .registerItemType(1, R.layout.item_todolist)
    }

    public override fun onCreateDefViewHolder(viewGroup: ViewGroup?, i: Int): BaseViewHolder {
        val holder = super.onCreateDefViewHolder(viewGroup, i)
        return holder
    }

    /**
     * Holds the horizontal offset of the latest swipe frame, and onItemSwiped reads only its sign.
     * It is written only while a swipe listener is set and swiping is enabled, so otherwise it
     * keeps its previous value.
     */
    private var swipeDeltaX: Float = 0f

    /**
     * Runs on every frame of a swipe and remembers dX, so the direction is still known once the
     * swipe completes.
     */
    override fun onItemSwiping(
            canvas: Canvas,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            isCurrentlyActive: Boolean
    ) {
        if (mOnItemSwipeListener != null && itemSwipeEnabled) {
            swipeDeltaX = dX
            mOnItemSwipeListener!!.onItemSwipeMoving(canvas, viewHolder, dX, dY, isCurrentlyActive)
        }
    }

    override fun onItemSwiped(viewHolder: RecyclerView.ViewHolder) {
        // A positive offset means the row moved right, so the right-swipe action applies; zero or
        // a negative offset picks the left action. For example, a last dX of 240 selects
        // getRightSwipeAction() and -240 selects getLeftSwipeAction().
        val swipeAction = if (swipeDeltaX > 0f) {
            SwipeSettings.getRightSwipeAction()
        } else {
            SwipeSettings.getLeftSwipeAction()
        }
        // pos is used as an index into mData, which is why inRange checks it against mData.size
        // and the handlers add headerLayoutCount back before notifying.
        val pos = getViewHolderPosition(viewHolder)
        if (inRange(pos)) {
            // The action codes map onto three handlers: 2 forwards any uncompleted task, 1 and 4
            // also require the task's start time to have passed, and 3, 5 and 6 forward any task
            // row. Any other code takes no action here.
            when (swipeAction) {
                2 -> handleSwipeTaskDefault(pos, viewHolder)
                1,
                4 -> {
                    handleSwipeTaskStart(pos, viewHolder)
                }
                3,
                5,
                6 -> {
                    handleSwipeRemove(pos, viewHolder)
                }
                else -> {}
            }
        } else {
            // An index outside mData gets a full refresh, because there is no valid row to rebind.
            notifyDataSetChanged()
        }
    }

    /**
     * Writes the due-time label. Team tasks and tasks with a specific expire time get the plain
     * formatted date, while all other tasks pass isEnd = true to formatTagText.
     */
    private fun setExpireTimeText(
            itemTaskModel: TaskModel,
            helper: BaseViewHolder,
            that: ToDoItemAdapter,
            expireTime: Date,
    ) {
        if (itemTaskModel.isTeamTask) {
            helper.setText(R.id.txt_time, dateFormatter.formatTagText(mContext, expireTime))
        } else if (itemTaskModel.isUseSpecificExpireTime) {
            helper.setText(R.id.txt_time, dateFormatter.formatTagText(mContext, expireTime))
        } else {
            helper.setText(
                    R.id.txt_time,
                    dateFormatter.formatTagText(mContext, expireTime, isEnd = true)
            )
        }
        // In this adapter library, setGone(id, true) makes a view visible and false hides it as
        // GONE; the same meaning applies throughout this file.
        helper.setGone(R.id.icon_clock, true)
            .setGone(R.id.txt_time, true)
    }

    /**
     * Gives the width in dp that is subtracted from the row width to cap the title, growing with
     * the number of skills: 0 gives 62, 1 gives 88, 2 gives 112, and 3 or more gives 138. It
     * suspends because getSkillModels does, so it can only be called inside a coroutine.
     */
    private suspend fun TaskModel.getDeletedWidth(): Float {
        return when {
            getSkillModels().size >= 3 -> 138f
            getSkillModels().size == 2 -> 112f
            getSkillModels().size == 1 -> 88f
            else -> 62f
        }
    }

    /**
     * Binds one task card. Many views are set in both directions (shown or hidden, strike-through
     * on or off, colour filter set or cleared) because a holder can be reused for a different
     * task. Order matters in places: the previous-task expire block runs after the start-time
     * colour block and may overwrite txt_time.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun convertExtendedTask(helper: BaseViewHolder, extendTaskModel: ExtendTaskItem) {
        // Selected rows show btn_done and hide icon_done, and unselected rows do the opposite.
        if (extendTaskModel.isSelected) {
            helper.setGone(R.id.icon_done, true)
                .setGone(R.id.btn_done, false)
        } else {
            helper.setGone(R.id.icon_done, false)
                .setGone(R.id.btn_done, true)
        }
        // Background images are chosen in this order: the task's own file in the custom directory
        // if it exists (with alpha defaulting to 1), then the global card background with the
        // feature-flag alpha, and otherwise no image. A per-task file that is configured but
        // missing falls through to the global one.
        val customBackground = extendTaskModel.taskModel.extraInfo_2.customBackground
        val bgFile: File?
        val alpha: Float?
        if (customBackground != null) {
            val f = File(CloseUtil.getDir("custom"), customBackground.fileName ?: "")
            if (f.exists()) {
                bgFile = f
                alpha = customBackground.alpha ?: 1f
            } else {
                bgFile = null
                alpha = null
            }
        } else {
            bgFile = null
            alpha = null
        }

        val file2: File?
        val alpha2: Float?
        if (bgFile == null) {
            // This is only consulted when no per-task file was found. A null mContext also leaves
            // both values null.
            val globalBg = this.mContext?.let { AppContextHolder.getCardBgFile(it) }
            if (globalBg != null && globalBg.exists()) {
                file2 = globalBg
                alpha2 = FeatureFlags2.getCustomTaskCardBgAlpha()
            } else {
                file2 = null
                alpha2 = null
            }
        } else {
            file2 = null
            alpha2 = null
        }

        if (bgFile != null) {
            val req = Glide.with(mContext).load(bgFile)
            val options = GlideRequestOptions()
            // Keying the cache on lastModified makes Glide reload the image when the file is
            // replaced under the same name, instead of reusing the cached bitmap.
            options.signature(FileSignature(bgFile.lastModified()))
            req.apply(options.centerCrop()).into(helper.getView<ImageView>(R.id.card_view_bg_img))
            helper.getView<ImageView>(R.id.card_view_bg_img).alpha = alpha ?: 1f
        } else if (file2 != null) {
            val req = Glide.with(mContext).load(file2)
            val options = GlideRequestOptions()
            options.signature(FileSignature(file2.lastModified()))
            req.apply(options.centerCrop()).into(helper.getView<ImageView>(R.id.card_view_bg_img))
            helper.getView<ImageView>(R.id.card_view_bg_img).alpha = alpha2 ?: 1f
        } else {
            // Clearing both the background and the drawable, and resetting alpha, keeps a recycled
            // holder from showing a previous task's image.
            helper.getView<ImageView>(R.id.card_view_bg_img)?.run {
                setBackgroundResource(0)
                setImageDrawable(null)
                this.alpha = 1f
            }
        }
        val task = extendTaskModel.taskModel

        IconLoader.loadLocalIconView(helper.getView(R.id.iv_coin), true)
        val txtContent = helper.getView<TextView>(R.id.txt_task_title)
        val main = helper.getView<ConstraintLayout>(R.id.layout_todo)
        // post moves the reading of main.width to a later main-thread message, after a layout pass
        // has had a chance to set it. The coroutine is needed because getDeletedWidth suspends,
        // and Main.immediate runs it at once when already on the main thread. For example, a width
        // of 1080 px with two skills reserves 112 dp, which is 336 px at 3x density, so the title
        // is capped at 744 px; a result of 0 or less is ignored.
        main.post {
            GlobalScope.launch(Dispatchers.Main.immediate) {
                val maxWidth = main.width - DensityUtils.dp2px(task.getDeletedWidth())
                if (maxWidth > 0) {
                    txtContent.maxWidth = maxWidth
                }
            }
        }
        // The strike-through flag is added or removed explicitly because a reused holder may still
        // carry it from a completed task; all other paint flags are preserved.
        if (task.taskStatus == 1) {
            txtContent.paintFlags = txtContent.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            txtContent.paintFlags = txtContent.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }

        // The same now is used below for the start-time comparison, so the stored timestamp and
        // that check refer to the same instant.
        val now = Calendar.getInstance()
        extendTaskModel.timestamp = now.timeInMillis
        val isTeamTask = task.teamId != -1L
        var content = task.content
        // Target progress is appended only when the task has a non-zero target id and a non-zero
        // frequency, and the target asks for a non-zero count. For example, content "Read" with
        // currentTimes 3 and targetTimes 10 becomes "Read （3/10）", with full-width parentheses.
        if (task.taskTargetId != null && task.taskTargetId != 0L && task.taskFrequency != 0) {
            val tar: TaskTargetModel? = taskTargetRepository.findTargetById(task.taskTargetId!!)
            if (tar != null && tar.targetTimes != 0) {
                content = "${task.content} （${task.currentTimes}/${tar.targetTimes}）"
            }
        }
        val taskId = task.id
        // Untargeted tasks with frequency -1 replace content entirely with a string resource
        // showing their completion count, once unlimitedCompleteTimes is above 0. Because the two
        // target conditions exclude each other, the target suffix and this text never both apply.
        if (task.taskTargetId == null || task.taskTargetId == 0L) {
            if (task.taskFrequency == -1 && taskId != null) {
                val tmp = extendTaskModel.unlimitedCompleteTimes
                if (tmp > 0) {
                    content = mContext.getString(R.string.to_do_content_unlimited_completed_times, task.content, tmp)
                }
            }
        }
        val txtRemark = helper.getView<TextView>(R.id.txt_task_remark)
        txtRemark.setOnTouchListener(TouchListeners.getInstance())
        // The ids registered here are the ones the adapter's child click and long-click listeners
        // receive. Alpha on the title and remark is forced back to 1 on every bind.
        helper.setText(R.id.txt_task_title, content)
            .setText(R.id.txt_task_remark, task.remark)
            .setText(R.id.txt_exp, mContext.getString(R.string.gain_exp, task.expReward))
            .addOnClickListener(R.id.btn_done)
            .addOnClickListener(R.id.txt_task_remark, R.id.cv_outer_card)
            .addOnLongClickListener(R.id.cv_outer_card)
            .setAlpha(R.id.txt_task_title, 1f)
            .setAlpha(R.id.txt_task_remark, 1f)

        // The tag key is a resource id used only as a unique slot, and the stored task is compared
        // by identity inside the coroutine.
        helper.itemView.setTag(R.id.iv_iconSkillFrist, task)
        // Skill icons are filled once getSkillModels returns. The three slots follow list order,
        // and each slot that gets an icon is made visible.
        GlobalScope.launch(Dispatchers.Main.immediate) {
            val skillModelList = task.getSkillModels()
            // The holder may have been rebound to another task while the lookup was suspended.
            if (helper.itemView.getTag(R.id.iv_iconSkillFrist) !== task) return@launch
            val skillModel: SkillModel?
            skillModel = skillModelList.getOrNull(0)
            if (skillModel != null) { // data is ready
                val skill1View = helper.getView<ImageView>(R.id.iv_iconSkillFrist)
                ImageLoader.loadIcon(
                        mContext,
                        skillModel.icon,
                        skillModel.iconResName,
                        skill1View
                )
                helper.setGone(R.id.iv_iconSkillFrist, true)

                // The third slot is only considered when a second skill exists. With a single
                // skill, both later slots are reset through setAttributionDrawable.
                skillModelList.getOrNull(1)?.let {
                    val skill2View = helper.getView<ImageView>(R.id.iv_iconSkillSecond)
                    ImageLoader.loadIcon(
                            mContext, it.icon, it.iconResName,
                            skill2View
                    )
                    helper.setGone(R.id.iv_iconSkillSecond, true)

                    val skill3View = helper.getView<ImageView>(R.id.iv_iconSkillThird)
                    skillModelList.getOrNull(2)?.let { model ->
                        ImageLoader
                                .loadIcon(
                                        mContext,
                                        model.icon,
                                        model.iconResName,
                                        skill3View
                                )
                        helper.setGone(R.id.iv_iconSkillThird, true)
                    } ?: skill3View.setAttributionDrawable("")
                } ?: run {
                    helper.getView<ImageView>(R.id.iv_iconSkillSecond).setAttributionDrawable("")
                    helper.getView<ImageView>(R.id.iv_iconSkillThird).setAttributionDrawable("")
                }
            } else {
                // When there are no skills, all three slots are reset the same way.
                helper.getView<ImageView>(R.id.iv_iconSkillFrist).setAttributionDrawable("")
                helper.getView<ImageView>(R.id.iv_iconSkillSecond).setAttributionDrawable("")
                helper.getView<ImageView>(R.id.iv_iconSkillThird).setAttributionDrawable("")
            }
        }

        // An empty remark collapses its view to GONE, so it takes no space.
        if (task.remark.isEmpty()) {
            helper.setGone(R.id.txt_task_remark, false)
        } else {
            helper.setGone(R.id.txt_task_remark, true)
        }
        // Frequency 1 with 1 among the ignored weekdays gets the every-time title plus a weekday
        // suffix, with the list converted to an IntArray (imported as T) for TaskDisplayUtils.
        // Every other case uses getRepeatLabel with the team flag and the frequency.
        if (task.taskFrequency == 1 && task.isIgnoreDayOfWeek.contains(1)
        ) {
            helper.setText(
                    R.id.txt_frequency_text,
                    mContext.getString(R.string.every_time_task_title_text)
                            + TaskDisplayUtils.getWeekdayIgnoreText(task.isIgnoreDayOfWeek.T())
            )
        } else {
            helper.setText(
                    R.id.txt_frequency_text,
                    TaskDisplayUtils.getRepeatLabel(
                            isTeamTask,
                            task.taskFrequency
                    )
            )
        }
        // Ebbinghaus mode overrides the label just set. Frequency 0 shows the during-review text;
        // any other frequency produces the plan text, a dash, and the after-review string
        // formatted with that frequency, for example 3.
        if (task.enableEbbinghausMode) {
            if (task.taskFrequency == 0) {
                helper.setText(
                        R.id.txt_frequency_text,
                        mContext.getString(R.string.todo_plan_during_review)
                )
            } else {
                helper.setText(
                        R.id.txt_frequency_text,
                        mContext.getString(R.string.todo_ebbinghaus_plan) +
                                "-" + mContext.getString(R.string.todo_plan_after_review, task.taskFrequency)
                )
            }
        }

        // setVisible switches between VISIBLE and INVISIBLE, so the priority icon keeps its space
        // even when hidden, unlike the setGone calls.
        if (task.priority != null && task.priority == 1) {
            helper.setVisible(R.id.icon_priority, true)
        } else {
            helper.setVisible(R.id.icon_priority, false)
        }

        // The count model is copied onto the item on every bind, including when it is null, so a
        // previous bind's value never lingers. It is shown as current/target, for example 2/5.
        val tmpCount = task.taskCountExtraModel
        extendTaskModel.extraModel = tmpCount
        if (tmpCount == null) {
            helper.setGone(R.id.txt_counted_times, false)
                .setGone(R.id.icon_count, false)
        } else {
            helper.setGone(R.id.txt_counted_times, true)
                .setGone(R.id.icon_count, true)
                .setText(
                    R.id.txt_counted_times,
                    "${tmpCount.currentTimes}/${tmpCount.targetTimes}"
                )
        }

        // There are three colour states. Before the start time, everything uses the tint colour
        // and txt_time shows the start date, or the should-stop-by text when frozen. After the
        // start, a frozen task uses the same tint and text, while an active task uses its item
        // colour with normal and muted text colours.
        if (now.timeInMillis < task.startTimeSafely.time) {
            // 还没到开始时间
            extendTaskModel.let {
                setCardColor(
                        helper,
                        it,
                        TaskDisplayUtils.getTaskTintColor(mContext, task)
                )
            }
            helper.setTextColor(
                    R.id.txt_task_title,
                    TaskDisplayUtils.getTaskTintColor(mContext, task)
            )
            if (tmpCount != null)
                helper.setTextColor(
                        R.id.txt_counted_times,
                        TaskDisplayUtils.getTaskTintColor(mContext, task)
                )
            helper.setTextColor(
                    R.id.txt_time,
                    TaskDisplayUtils.getTaskTintColor(mContext, task)
            )
            helper.setTextColor(
                    R.id.txt_exp,
                    TaskDisplayUtils.getTaskTintColor(mContext, task)
            )
            helper.setTextColor(
                    R.id.txt_coin,
                    TaskDisplayUtils.getTaskTintColor(mContext, task)
            )
            if (task.isFrozen) {
                helper.setText(R.id.txt_time, mContext.getString(R.string.should_stop_by))
            } else {
                helper.setText(
                        R.id.txt_time,
                        dateFormatter.formatTagText(mContext, task.startTimeSafely, true)
                )
            }
            helper.setGone(R.id.icon_clock, true)
            helper.setGone(R.id.txt_time, true)
            helper.getView<ImageView>(R.id.iv_exp)
                .setColorFilter(TaskDisplayUtils.getTaskTintColor(mContext, task))
        } else {
            // 已经到任务开始时间
            extendTaskModel.let {
                // For a frozen task this colour is replaced straight away by the tint below. The
                // card ends up with whichever setCardColor ran last, and total records that same
                // colour.
                setCardColor(
                        helper,
                        it,
                        TaskDisplayUtils.getTaskItemColor(task, true)
                )
            }
            helper.setTextColor(
                    R.id.txt_task_title,
                    TaskDisplayUtils.getTaskItemColor(task, true)
            )
            if (tmpCount != null)
                helper.setTextColor(
                        R.id.txt_counted_times,
                        TaskDisplayUtils.getTaskItemColor(task, true)
                )
            if (task.isFrozen) {
                extendTaskModel.let {
                    setCardColor(
                            helper,
                            it,
                            TaskDisplayUtils.getTaskTintColor(mContext, task)
                    )
                }
                helper.setTextColor(
                        R.id.txt_task_title,
                        TaskDisplayUtils.getTaskTintColor(mContext, task)
                )
                if (tmpCount != null)
                    helper.setTextColor(
                            R.id.txt_counted_times,
                            TaskDisplayUtils.getTaskTintColor(mContext, task)
                    )
                helper.setTextColor(
                        R.id.txt_time,
                        TaskDisplayUtils.getTaskTintColor(mContext, task)
                )
                helper.setTextColor(
                        R.id.txt_exp,
                        TaskDisplayUtils.getTaskTintColor(mContext, task)
                )
                helper.setTextColor(
                        R.id.txt_coin,
                        TaskDisplayUtils.getTaskTintColor(mContext, task)
                )
                helper.setText(R.id.txt_time, mContext.getString(R.string.should_stop_by))
                helper.setGone(R.id.icon_clock, true)
                helper.setGone(R.id.txt_time, true)
                helper.getView<ImageView>(R.id.iv_exp)
                    .setColorFilter(
                            TaskDisplayUtils.getTaskTintColor(
                                    mContext,
                                    task
                            )
                    )
            } else {
                helper.setTextColor(R.id.txt_time, this.getNormalTextColor())
                // Clearing the filter undoes any tint the reused holder carried from a
                // not-yet-started or frozen task.
                helper.getView<ImageView>(R.id.iv_exp).colorFilter = null
                helper.setTextColor(R.id.txt_exp, this.getMutedTextColor())
                helper.setTextColor(R.id.txt_coin, this.getMutedTextColor())

                // Active tasks show the count in the app accent colour, overriding the item colour
                // set just above.
                if (tmpCount != null)
                    helper.setTextColor(
                            R.id.txt_counted_times,
                            AppContextHolder.getAccentColor(mContext)
                    )

                // A task with no expire time hides both the clock icon and the time text.
                if (task.taskExpireTime != null) {
                    val expTime = task.taskExpireTime!!
                    setExpireTimeText(task, helper, this, expTime)
                } else {
                    helper.setGone(R.id.icon_clock, false)
                        .setGone(R.id.txt_time, false)
                }
            }
        }

        // Without an own expire time, show the previous task's expire time
        if (task.taskExpireTime == null && task.taskFrequency == 0 && (task.lastTaskId
                        ?: 0L) != 0L
        ) {
            // This runs after the colour states, so it overwrites txt_time's text and colour set
            // there, including a frozen task's should-stop-by text, with the previous task's due
            // time in the secondary colour. It requires frequency 0 and a non-zero lastTaskId, and
            // nothing changes if the previous task or its expire time is null.
            task.lastTaskModel?.taskExpireTime?.let {
                setExpireTimeText(task, helper, this, it)
                helper.setTextColor(
                        R.id.txt_time,
                        ContextCompat.getColor(mContext, R.color.secondary_text_color)
                )
            }
        }

        // Coins are hidden when both the fixed and the variable reward are null or 0. A variable
        // reward is shown as a range from the fixed amount to fixed plus variable: rewardCoin 5
        // with rewardCoinVariable 3 shows "5 - 8".
        if ((task.rewardCoin ?: 0L) == 0L && (task.rewardCoinVariable
                        ?: 0L) == 0L
        ) {
            helper.setGone(R.id.iv_coin, false)
                .setGone(R.id.txt_coin, false)
        } else {
            helper.setGone(R.id.iv_coin, true)
                .setGone(R.id.txt_coin, true)
            if ((task.rewardCoinVariable ?: 0L) != 0L) {
                helper.setText(
                        R.id.txt_coin,
                        "${task.rewardCoin} - ${task.rewardCoin?.let { it + (task.rewardCoinVariable ?: 0L) }}"
                )
            } else {
                helper.setText(R.id.txt_coin, "${task.rewardCoin}")
            }
        }

        if ((task.rewardCoin != null && task.rewardCoin != 0L) || (task.rewardCoinVariable != null && task.rewardCoinVariable != 0L)) {
            helper.setGone(R.id.iv_coin, true)
        } else {
            helper.setGone(R.id.iv_coin, false)
        }

        helper.getView<TextView>(R.id.txt_task_remark).movementMethod =
                ClickableSpanMovementMethod.getInstance()
        val lottieAnimationView: LottieAnimationView =
                helper.getView(R.id.btn_done) as LottieAnimationView
        // Any running animation is cancelled first, so a reused holder does not keep playing
        // another task's animation. Status 1 jumps to the end frame, status 0 jumps to the start,
        // and any other status keeps the progress it has after cancelling.
        lottieAnimationView.cancelAnimation()
        if (task.taskStatus == 1) {
            lottieAnimationView.setProgress(1f)
            lottieAnimationView.isClickable = true
        } else if (task.taskStatus == 0) {
            lottieAnimationView.setProgress(0f)
        }

        // A missing task id is looked up as -1. When hasSubTasks reports true, the row shows
        // completed/total (for example 2/6) and stores the completed count on the item; otherwise
        // the counters are hidden and count is reset to 0.
        if (completionRepository.hasSubTasks(task.id ?: -1L)) {
            val cmpTimes = completionRepository.getCompletedCount(task.id ?: -1L)
            helper.setGone(R.id.txt_review_total_times, true)
                .setGone(R.id.icon_review_sign, true)
                .setText(
                        R.id.txt_review_total_times,
                        "$cmpTimes/${completionRepository.getTotalCount(task.id ?: -1L)}"
                )
            extendTaskModel.count = cmpTimes
        } else {
            helper.setGone(R.id.txt_review_total_times, false)
                .setGone(R.id.icon_review_sign, false)
            extendTaskModel.count = 0
        }
    }

    /**
     * Paints the inner card and records the colour in the item's total field. It can be called
     * twice in one bind, and the last colour wins.
     */
    private fun setCardColor(
            helper: BaseViewHolder,
            extendTaskModel: ExtendTaskItem,
            colorInt: Int
    ) {
        extendTaskModel.total = colorInt
        val cardView = helper.getView(R.id.cv_inner_card) as CardView
        cardView.setCardBackgroundColor(colorInt)
    }

    /**
     * Binds a section header, setting the name text and the tint of the left line.
     */
    fun convertCategory(helper: BaseViewHolder, categoryInfo: CategoryInfo) {
        helper.setText(R.id.txt_category, categoryInfo.name)
        // Any non-zero int is used as the category colour. Zero falls back to the accent colour.
        helper.getView<View>(R.id.line_category_left).backgroundTintList =
                ColorStateList.valueOf(
                        if (categoryInfo.color != 0) categoryInfo.color
                        else AppContextHolder.getAccentColor(mContext)
                )
    }


    /**
     * This is the entry point for every row. Only sectionType 1 with a non-null extendTaskModel
     * binds as a task; other rows bind as a category, and a null categoryInfo is replaced by an
     * empty name with colour 0, which gives the accent colour. The elapsed bind time is logged on
     * each call.
     */
    public override fun convert(helper: BaseViewHolder, sectionTaskModel: SectionTaskModel) {
        val t = DateFormatter.getCurrentTime()
        val extendTaskModel = sectionTaskModel.extendTaskModel
        if (sectionTaskModel.sectionType == 1 && extendTaskModel != null) {
            convertExtendedTask(helper, extendTaskModel)
        } else {
            convertCategory(helper, sectionTaskModel.categoryInfo ?: CategoryInfo("", 0))
        }
        AppLogger.i("ToDoItemAdapter", "render to do item cost time ${System.currentTimeMillis() - t}")
    }

    /**
     * Payloads are ignored, so a partial update rebinds the whole row exactly as convert does.
     */
    public override fun convertPayloads(helper: BaseViewHolder, item: SectionTaskModel, payloads: MutableList<Any>) {
        convert(helper, item)
    }

    private fun getNormalTextColor(): Int {
        return ContextCompat.getColor(mContext, R.color.primary_text_color)
    }

    private fun getMutedTextColor(): Int {
        return ContextCompat.getColor(mContext, R.color.mutedTextColor)
    }

    /**
     * Cancels any Glide load into the view and resets it to the placeholder avatar, so a recycled
     * skill slot shows nothing stale; a null view is skipped.
     */
    private fun releaseImage(that: ToDoItemAdapter, imageView: ImageView?) {
        imageView ?: return
        Glide.with(that.mContext).clear(imageView)
        imageView.setImageResource(R.drawable.ic_avatar_place_holder_128)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        // Once the context reports that it is finished, the Glide cleanup below is skipped
        // entirely.
        if (AppContextHolder.isContextFinished(mContext)) return

        releaseImage(this, holder.getView(R.id.iv_iconSkillFrist))
        releaseImage(this, holder.getView(R.id.iv_iconSkillSecond))
        releaseImage(this, holder.getView(R.id.iv_iconSkillThird))
        super.onViewRecycled(holder)
    }

    /**
     * Returns true only when pos is at least 0 and less than mData.size, so an empty list rejects
     * every position.
     */
    fun inRange(pos: Int): Boolean {
        return pos in 0 until mData.size
    }

    /**
     * Forwards the swipe only for a task row that is not completed and whose start time has
     * passed. Section rows, completed tasks and not-yet-started tasks are rebound instead, and
     * not-yet-started tasks also show a toast. Adding headerLayoutCount turns the data index back
     * into an adapter position for notifyItemChanged.
     */
    private fun handleSwipeTaskStart(
            pos: Int,
            viewHolder: RecyclerView.ViewHolder
    ) {
        if (mData[pos].sectionType == 2) {
            notifyItemChanged(pos + headerLayoutCount)
        } else {
            val extendTaskItem = mData[pos].extendTaskModel
            val task = extendTaskItem?.taskModel
            if (extendTaskItem != null && task != null && task.isCompleted) {
                notifyItemChanged(pos + headerLayoutCount)
                return
            }
            if (System.currentTimeMillis() < mData[pos].extendTaskModel!!.taskModel.startTimeSafely.time) {
                val str = this.mContext.getString(R.string.to_do_adapter_not_start_yet)
                ToastHelper.show(str)
                notifyItemChanged(pos + headerLayoutCount)
                return
            }
            // The listener receives the position read fresh from the holder rather than pos. If no
            // listener is set or swiping is disabled, nothing further happens.
            if (mOnItemSwipeListener != null && itemSwipeEnabled) {
                mOnItemSwipeListener!!.onItemSwiped(
                        viewHolder,
                        getViewHolderPosition(viewHolder)
                )
            }
        }
    }

    /**
     * Works like the start handler but without the start-time check: any uncompleted task row is
     * forwarded.
     */
    private fun handleSwipeTaskDefault(
            pos: Int,
            viewHolder: RecyclerView.ViewHolder
    ) {
        if (mData[pos].sectionType == 2) {
            notifyItemChanged(pos + headerLayoutCount)
        } else {
            val extendTaskItem = mData[pos].extendTaskModel
            val task = extendTaskItem?.taskModel
            if (extendTaskItem != null && task != null && task.isCompleted) {
                notifyItemChanged(pos + headerLayoutCount)
                return
            }

            if (mOnItemSwipeListener != null && itemSwipeEnabled) {
                mOnItemSwipeListener!!.onItemSwiped(
                        viewHolder,
                        getViewHolderPosition(viewHolder)
                )
            }
        }
    }

    /**
     * Only section rows are held back here; every task row, completed or not, is forwarded to the
     * swipe listener.
     */
    private fun handleSwipeRemove(
            pos: Int,
            viewHolder: RecyclerView.ViewHolder
    ) {
        if (mData[pos].sectionType == 2) {
            notifyItemChanged(pos + headerLayoutCount)
            return
        }

        if (mOnItemSwipeListener != null && itemSwipeEnabled) {
            mOnItemSwipeListener!!.onItemSwiped(
                    viewHolder,
                    getViewHolderPosition(viewHolder)
            )
        }
    }
}
