/*
 * Binds a sectioned to-do list to a RecyclerView, where each entry is either a category header
 * (section type 2) or a task row (section type 1), with drag and swipe support from the base
 * adapter. convert picks the path by section type. The task path fills in the title,
 * strike-through, background image, time label and colours, sub-task and count labels, coin text
 * and icon row, and writes some derived values back onto the ExtendTaskItem. Three display
 * preferences are read once when the adapter is built. Default time colours are cached from the
 * first task view inflated, so recycled rows can be put back to them. For swipes, onItemSwiping
 * records the latest horizontal offset, onItemSwiped reads it to pick the right or left action,
 * and rows the action must not touch are rebound so they slide back.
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

import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.google.android.material.transition.MaterialFade

import kotlinx.coroutines.launch

import java.io.File
import java.util.Date

import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.ui.mvvm.add.task.CustomBackground

import unnamed.AppUtils
import unnamed.CategoryInfo
import unnamed.DateFormatHelper
import unnamed.DensityUtils
import unnamed.ExtendTaskModel as ExtendTaskItem
import unnamed.CloseUtil as FileDirUtil
import com.bumptech.glide.signature.ObjectKey as FileSignature
import com.bumptech.glide.request.RequestOptions as GlideRequestOptions
import unnamed.AppLogger as LogUtils
import unnamed.RepositoryProvider
import unnamed.SectionTaskModel
import unnamed.FeatureFlags2 as SharedPreferencesUtils
import unnamed.SwipeSettings
import unnamed.TaskDisplayUtils
import unnamed.TaskTargetRepository
import unnamed.TimeUtils
import unnamed.ToDoServiceImpl
import unnamed.ToastHelper as ToastUtils

/**
 * The adapter keeps its own copy of the given list, made by toMutableList, so later changes to the
 * caller's list are not seen here.
 */
class ToDoItemSimplyAdapter(
    data: MutableList<SectionTaskModel>,
) : BaseItemDraggableAdapter<SectionTaskModel, BaseViewHolder>(data.toMutableList()) {

    /**
     * Makes sectionType the RecyclerView view type; init registers only 1 for item_todo and 2 for
     * item_category.
     */
    class ItemTypeDelegate : MultiTypeDelegate<SectionTaskModel>() {
        override fun getItemType(model: SectionTaskModel): Int {
            return model.sectionType
        }
    }

    /**
     * Shared singletons fetched once per adapter: task targets for the progress suffix, date
     * formatting for the time label, and sub-task counts looked up by task id.
     */
    private val taskTargetRepo = TaskTargetRepository.getInstance()
    private val dateFormatter = DateFormatHelper.getInstance()
    private val taskSettings = ToDoServiceImpl.getInstance()
    private val subTaskCounter = RepositoryProvider.getInstance()
    /**
     * Last horizontal offset reported by onItemSwiping; onItemSwiped reads its sign to choose the
     * action, and while it is still 0 the left action is used.
     */
    private var swipeOffsetX = 0f

    /**
     * The time text colours and date icon tint as first inflated from item_todo, used by rows that
     * show neither the error nor the highlight colour.
     */
    private var defaultTimeTextColors: ColorStateList? = null
    /**
     * Both cached values are set together, once, by onCreateDefViewHolder. Until then they are
     * null, and the frozen branch keeps the current text colour but sets the icon tint to null.
     */
    private var defaultDateIconTint: ColorStateList? = null

    /**
     * These three preferences are read only when the adapter is constructed, so a changed setting
     * shows only after a new adapter is created.
     */
    private val showCoinReward = SharedPreferencesUtils.isCompactConfigDisplayCoinNumber()
    private val compactMode = SharedPreferencesUtils.isCompactConfigDisplayOnlyTime()
    private val animateIconsIn = SharedPreferencesUtils.isCompactConfigDisplayOnlyTaskName()

    init {
        multiTypeDelegate = ItemTypeDelegate()
        multiTypeDelegate
            .registerItemType(2, R.layout.item_category)
            .registerItemType(1, R.layout.item_todo)
    }

    /**
     * Runs from a one-shot pre-draw listener, so the margin change lands just before the next
     * draw, after the row's visibilities are settled; views without margin layout params are left
     * alone.
     */
    private class ZeroMarginRunnable(val view: View, val target: View) : Runnable {
        override fun run() {
            (target.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                params.leftMargin = DensityUtils.dp2px(0f)
                target.layoutParams = params
            }
        }
    }

    /**
     * Same as ZeroMarginRunnable but with a 4 dp left margin, used for every visible icon after
     * the first.
     */
    private class FourDpMarginRunnable(val view: View, val target: View) : Runnable {
        override fun run() {
            (target.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                params.leftMargin = DensityUtils.dp2px(4f)
                target.layoutParams = params
            }
        }
    }

    /**
     * Fills one task row and writes timestamp, count, extraModel and the background colour back
     * onto the ExtendTaskItem. Each branch sets visibility and colours both ways because rows are
     * recycled and would otherwise keep the previous task's state.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun bindTaskItem(helper: BaseViewHolder, extendTaskModel: ExtendTaskItem) {

        // Selection mode swaps the play button and timer icon for the selection mark; setGone
        // shows a view with true and removes it from layout with false.
        if (extendTaskModel.isSelected) {
            helper.setGone(R.id.selectedIcon, true)
                .setGone(R.id.itemPlayButton, false)
                .setGone(R.id.timerPlayIcon, false)
        } else {
            helper.setGone(R.id.selectedIcon, false)
                .setGone(R.id.itemPlayButton, true)
                .setGone(R.id.timerPlayIcon, true)
        }

        val itemView = helper.getView<LottieAnimationView>(R.id.itemPlayButton)
        val item = extendTaskModel.taskModel

        // Stops any completion animation left from the holder's previous binding before the
        // progress is set; statuses other than 0 and 1 leave the progress where it was.
        itemView.cancelAnimation()

        if (item.taskStatus == 1) {
            itemView.setProgress(1f)
            itemView.setClickable(true)
        } else if (item.taskStatus == 0) {
            itemView.setProgress(0f)
        }

        val taskBgView = helper.getView<ImageView>(R.id.taskBg)

        // Background choice: the task's own image from the "custom" directory if that file exists,
        // with its alpha or 1; otherwise the global card background with the alpha from
        // preferences; otherwise no image.
        val customBg: CustomBackground? = item.extraInfo_2.customBackground
        val customFile: File? = customBg?.let {
            File(FileDirUtil.getDir("custom"), it.fileName).takeIf(File::exists)
        }
        var bgFile: File? = customFile
        var alpha: Float? = if (customFile != null) customBg?.alpha ?: 1f else null
        if (bgFile == null) {
            val globalFile = if (mContext != null) AppUtils.getCardBgFile(mContext) else null
            if (globalFile != null && globalFile.exists()) {
                alpha = SharedPreferencesUtils.getCustomTaskCardBgAlpha()
                bgFile = globalFile
            }
        }

        if (bgFile != null) {
            // The signature is the file's modification time, so replacing an image at the same
            // path gives a new cache key and Glide loads the new file instead of the cached one.
            Glide.with(mContext)
                .load(bgFile)
                .apply(GlideRequestOptions().signature(FileSignature(bgFile.lastModified())).lock())
                .into(taskBgView)
            helper.getView<ImageView>(R.id.taskBg).alpha = alpha ?: 1f
        } else {
            // Clears both background and image so a recycled row does not keep the previous task's
            // picture.
            helper.getView<ImageView>(R.id.taskBg)?.run {
                setBackgroundResource(0)
                setImageDrawable(null)
                setAlpha(1f)
            }
        }

        // Appends progress toward a linked target: content "Run", currentTimes 2 and targetTimes 5
        // give "Run （2/5）". A target id of null or 0, frequency 0, a target that cannot be found,
        // or targetTimes 0 keep the plain content.
        val mergedTimesContent =
            if (item.taskTargetId != null && item.taskTargetId != 0L && item.taskFrequency != 0) {
                taskTargetRepo.findTargetById(item.taskTargetId!!)?.let { taskTarget ->
                    if (taskTarget.targetTimes != 0) {
                        "${item.content} （${item.currentTimes}/${taskTarget.targetTimes}）"
                    } else null
                } ?: item.content
            } else item.content


        // Without a target and with frequency -1, a positive unlimitedCompleteTimes replaces the
        // title with the formatted string carrying the content and that count; otherwise the
        // merged title stands.
        val template = if ((item.taskTargetId == null || item.taskTargetId == 0L) && item.taskFrequency == -1 && extendTaskModel.unlimitedCompleteTimes > 0) {
            mContext.getString(
                R.string.to_do_content_unlimited_completed_times,
                item.content,
                extendTaskModel.unlimitedCompleteTimes
            )
        } else mergedTimesContent

        helper.setText(R.id.itemTextView, template)
            .addOnClickListener(R.id.itemPlayButton, R.id.itemOuterView)
            .addOnLongClickListener(R.id.itemOuterView)
            .setAlpha(R.id.itemTextView, 1.0f)

        val textView = helper.getView<TextView>(R.id.itemTextView)

        // Strike-through is set or cleared explicitly, masking only that flag, so other paint
        // flags survive and a recycled view loses a stale line.
        if (item.taskStatus == 1)
            textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        else
            textView.paintFlags = textView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()


        if (item.priority == 1) {
            helper.setVisible(R.id.importantLabel, true)
        } else {
            helper.setVisible(R.id.importantLabel, false)
        }

        val timestamp = System.currentTimeMillis()
        extendTaskModel.timestamp = timestamp

        // Three cases: not yet started (tint colour, then a frozen or start-time label in the
        // error colour), frozen after its start (frozen label with the cached default colours), or
        // normal (item colour, then a deadline label or no time label).
        if (timestamp < item.startTimeSafely.time) {
            setItemBackground(helper, extendTaskModel, TaskDisplayUtils.getTaskTintColor(mContext, item))

            if (item.isFrozen) {
                helper.setText(
                    R.id.timeTextView,
                    mContext.getString(R.string.utils_frozen)
                )
            } else {
                helper.setText(
                    R.id.timeTextView, dateFormatter.formatTagText(
                        mContext,
                        item.startTimeSafely,
                        true
                    )
                )
            }
            // The error colour goes on both the label and the date icon tint; it stays on this
            // holder until another branch sets the colours again.
            helper.setGone(R.id.iv_date, true)
                .setGone(R.id.timeTextView, true)
                .setTextColor(
                    R.id.timeTextView,
                    ContextCompat.getColor(mContext, R.color.design_default_color_error)
                )

            helper.getView<ImageView>(R.id.iv_date).imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(mContext, R.color.design_default_color_error)
            )
        } else if (item.isFrozen) {
            setItemBackground(helper, extendTaskModel, TaskDisplayUtils.getTaskTintColor(mContext, item))

            helper.setText(
                R.id.timeTextView,
                mContext.getString(R.string.utils_frozen)
            )
            helper.setGone(R.id.iv_date, true)
                .setGone(R.id.timeTextView, true)
            // Puts back the colours cached from the first inflated task view, undoing red or
            // orange left by an earlier binding of this holder.
            defaultTimeTextColors?.let { helper.getView<TextView>(R.id.timeTextView).setTextColor(it) }
            helper.getView<ImageView>(R.id.iv_date).imageTintList = defaultDateIconTint
        } else {
            setItemBackground(helper, extendTaskModel, TaskDisplayUtils.getTaskItemColor(item, true))

            // With a deadline, setExpireTimeText shows it in the highlight colour; without one,
            // both the date icon and the label are removed.
            if (item.taskExpireTime != null) {
                setExpireTimeText(item, helper, this, item.taskExpireTime!!)
            } else {
                helper.setGone(R.id.iv_date, false)
                    .setGone(R.id.timeTextView, false)
            }
        }

        // Sub-task counts are looked up by id, with -1 used for a missing id. For example, 2 of 5
        // done shows "2/5" and stores 2 in count, while a task without sub-tasks stores 0.
        if (subTaskCounter.hasSubTasks(item.id ?: -1L)) {
            val completedCount = subTaskCounter.getCompletedCount(item.id ?: -1L)
            helper.setGone(R.id.subTaskTimesLabel, true).setGone(R.id.iv_sub_task, true)
                .setText(R.id.subTaskTimesLabel, "$completedCount/${subTaskCounter.getTotalCount(item.id ?: -1L)}")
            extendTaskModel.count = completedCount
        } else {
            helper.setGone(R.id.subTaskTimesLabel, false).setGone(R.id.iv_sub_task, false)
            extendTaskModel.count = 0
        }

        val taskCountExtraModel = item.taskCountExtraModel
        extendTaskModel.extraModel = taskCountExtraModel

        // The count label shows currentTimes/targetTimes of the extra model, e.g. "3/10", and is
        // removed with its icon when the task has no such model.
        if (taskCountExtraModel == null) {
            helper.setGone(
                R.id.extraExecuteTimesLabel,
                false
            ).setGone(R.id.iv_count, false)
        } else {
            helper.setGone(
                R.id.extraExecuteTimesLabel,
                true
            ).setGone(R.id.iv_count, true)
                .setText(
                    R.id.extraExecuteTimesLabel,
                    "${taskCountExtraModel.currentTimes}/${taskCountExtraModel.targetTimes}"
                )
        }

        // True when the base and variable coin rewards, each null counted as 0, add up to anything
        // but 0.
        val hasVariableCoinReward =
            (item.rewardCoin ?: 0L) + (item.rewardCoinVariable ?: 0L) != 0L

        if (showCoinReward) {
            if (hasVariableCoinReward) {
                // With a variable part the label shows a range from the base to base plus
                // variable, e.g. 10 and 5 give "10-15"; otherwise only the base, e.g. "10". When
                // showCoinReward is off the text is not set here.
                if ((item.rewardCoinVariable ?: 0L) != 0L) {
                    helper.setText(
                        R.id.coinTextView,
                        "${item.rewardCoin ?: 0L}-${(item.rewardCoin ?: 0L) + (item.rewardCoinVariable ?: 0L)}"
                    )
                } else {
                    helper.setText(R.id.coinTextView, "${item.rewardCoin ?: 0L}")
                }
            }
        }
        // Compact mode removes every indicator icon and label, including the sub-task and count
        // ones set above; the date icon and time label are not in this list and keep what the time
        // branch gave them.
        if (compactMode) {
            helper.setGone(R.id.iv_remark, false)
                .setGone(R.id.iv_exp, false)
                .setGone(R.id.iv_coin, false)
                .setGone(R.id.coinTextView, false)
                .setGone(R.id.iv_alarm, false)
                .setGone(R.id.iv_repeat, false)
                .setGone(R.id.iv_attachment, false)
                .setGone(R.id.subTaskTimesLabel, false)
                .setGone(R.id.iv_sub_task, false)
                .setGone(R.id.iv_count, false)
                .setGone(R.id.extraExecuteTimesLabel, false)
        } else {
            // Otherwise each icon appears only when its data exists: a non-blank remark, a
            // non-blank relatedAttribute1, a non-zero reward sum, a reminder time, a non-zero
            // frequency or a non-empty attachment list. The sub-task and count views keep what was
            // set earlier.
            helper.setGone(
                R.id.iv_remark,
                item.remark.isNotBlank()
            )
                .setGone(
                    R.id.iv_exp,
                    !item.relatedAttribute1.isNullOrBlank()
                )
                .setGone(R.id.iv_coin, hasVariableCoinReward)
                .setGone(
                    R.id.coinTextView,
                    showCoinReward && hasVariableCoinReward
                )
                .setGone(
                    R.id.iv_alarm,
                    item.taskRemindTime != null
                )
                .setGone(
                    R.id.iv_repeat,
                    item.taskFrequency != 0
                )
                .setGone(
                    R.id.iv_attachment,
                    item.attachments?.isNotEmpty() == true
                )
        }

        // Must run after every icon's visibility is final, since it spaces and reveals the icons
        // by their current visibility.
        findFirstIconAndUpdateMargin(helper)
    }

    override fun convert(helper: BaseViewHolder, sectionTaskModel: SectionTaskModel) {
        // Start of the timing for the log line below.
        val start = TimeUtils.currentMillis()
        val extendTaskItem = sectionTaskModel.extendTaskModel

        // Only a type 1 section that carries a task model binds as a task; anything else binds as
        // a category, with an empty name and colour 0 when no category info is set.
        if (sectionTaskModel.sectionType == 1 && extendTaskItem != null) {
            bindTaskItem(helper, extendTaskItem)
        } else {
            bindCategory(helper, sectionTaskModel.categoryInfo ?: CategoryInfo("", 0))
        }

        LogUtils.i(
            "ToDoItemSimplyAdapter",
            "render to do item cost time " + (System.currentTimeMillis() - start)
        )
    }

    /**
     * Walks the icons in a fixed display order: the first visible one gets left margin 0 and each
     * later visible one 4 dp, so spacing falls only between shown icons. Hidden icons are not
     * touched.
     */
    private fun findFirstIconAndUpdateMargin(helper: BaseViewHolder) {
        val icons = listOf(
            helper.getView<View>(R.id.iv_sub_task),
            helper.getView<View>(R.id.iv_count),
            helper.getView<View>(R.id.iv_remark),
            helper.getView<View>(R.id.iv_attachment),
            helper.getView<View>(R.id.iv_exp),
            helper.getView<View>(R.id.iv_coin),
            helper.getView<View>(R.id.iv_alarm),
            helper.getView<View>(R.id.iv_repeat),
            helper.getView<View>(R.id.iv_date)

        )

        var isFoundFirstVisible = false

        icons.forEach {
            if (it.visibility == View.VISIBLE && !isFoundFirstVisible) {
                isFoundFirstVisible = true
                OneShotPreDrawListener.add(it, ZeroMarginRunnable(it, it))
            } else if (isFoundFirstVisible && it.visibility == View.VISIBLE) {
                OneShotPreDrawListener.add(it, FourDpMarginRunnable(it, it))
            }
        }

        // When some icon is visible and animateIconsIn is off, the container is first made
        // invisible and then shown either at once or with a fade. With no visible icon, or with
        // animateIconsIn on, the container is removed from layout.
        if (isFoundFirstVisible && !animateIconsIn) {
            helper.setVisible(R.id.iconsContainer, false)

            val viewGroup = helper.getView<ViewGroup>(R.id.iconsContainer)
            // The tag is stored on the container view, so it belongs to the recycled holder and
            // not to the task: each holder fades in only on its first binding with icons.
            val firstTag = viewGroup.getTag(R.id.animating_flag) as? Boolean ?: false

            if (firstTag) {
                // Already shown before: show it right away without fading
                viewGroup.visibility = View.VISIBLE
                // Ends any fade still running from an earlier binding so the container is not left
                // partway through a transition.
                TransitionManager.endTransitions(viewGroup)
            } else {
                // First display: mark it and fade it in once posted
                viewGroup.setTag(R.id.animating_flag, true)
                // Posting delays the fade until after the current layout pass. The firstTag passed
                // here is the value read before the tag was set, so it is false.
                viewGroup.post {
                    fadeInViewGroup(viewGroup, isFoundFirstVisible, firstTag)
                }
            }

        } else {
            helper.setGone(R.id.iconsContainer, false)
        }
    }

    /**
     * Payloads are ignored, so every partial update rebinds the whole row.
     */
    override fun convertPayloads(
        helper: BaseViewHolder,
        item: SectionTaskModel,
        payloads: MutableList<Any>
    ) {
        convert(helper, item)
    }

    /**
     * A colour of 0 means the category has no colour and falls back to the app accent colour for
     * the separator tint.
     */
    fun bindCategory(helper: BaseViewHolder, categoryInfo: CategoryInfo) {
        helper.setText(R.id.categoryTextView, categoryInfo.name)

        val categoryColor = if(categoryInfo.color != 0) categoryInfo.color else AppUtils.getAccentColor(mContext)
        helper.getView<View>(R.id.separator).backgroundTintList = ColorStateList.valueOf(categoryColor)
    }

    private fun getHighlightColor(): Int {
        return ContextCompat.getColor(mContext, R.color.md_orange_500)
    }

    /**
     * True when position is a valid index into mData; callers pass data indexes, which do not
     * count header rows.
     */
    private fun inRange(position: Int): Boolean {
        return (position in 0 until mData.size)
    }

    /**
     * Caches the default colours only from the first task view (type 1) inflated; later inflations
     * keep the first values.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val base = super.onCreateDefViewHolder(parent, viewType)
        if (viewType == 1 && defaultTimeTextColors == null) {
            defaultTimeTextColors = base.getView<TextView>(R.id.timeTextView).textColors
            defaultDateIconTint = base.getView<ImageView>(R.id.iv_date).imageTintList
        }
        return base
    }

    /**
     * The direction comes from the sign of the last offset from onItemSwiping: positive picks the
     * right-swipe action, zero or negative the left one.
     */
    override fun onItemSwiped(viewHolder: RecyclerView.ViewHolder) {
        val isStartSwipe = swipeOffsetX > 0
        val action = if (isStartSwipe) {
            SwipeSettings.getRightSwipeAction()
        } else SwipeSettings.getLeftSwipeAction()

        // If the holder's data index is out of range, for example because the list changed during
        // the swipe, the whole list is refreshed and no action runs.
        val position = getViewHolderPosition(viewHolder)
        if (!inRange(position)) {
            notifyDataSetChanged()
            return
        }

        // Actions 1 and 4 act only on started, incomplete tasks; 2 only on incomplete tasks; 3, 5
        // and 6 on any task row. Other values match no branch, so no handler runs.
        when (action) {
            1 -> swipeItemIfStarted(
                position,
                viewHolder
            )

            2 -> swipeItemIfIncomplete(
                position,
                viewHolder
            )

            3 -> swipeItemUnchecked(
                position,
                viewHolder
            )

            4 -> swipeItemIfStarted(
                position,
                viewHolder
            )

            5 -> swipeItemUnchecked(position, viewHolder)
            6 -> swipeItemUnchecked(position, viewHolder)
        }
    }

    /**
     * Category rows are never passed on: rebinding the row puts it back in place.
     * notifyItemChanged takes an adapter position, so the header count is added to the data index.
     */
    private fun swipeItemUnchecked(position: Int, viewHolder: RecyclerView.ViewHolder) {
        if (mData[position].sectionType == 2) {
            notifyItemChanged(position + headerLayoutCount)
            return
        }
        // The swipe reaches the listener only when one is set and swiping is enabled.
        if (mOnItemSwipeListener != null && itemSwipeEnabled)
            mOnItemSwipeListener.onItemSwiped(viewHolder, getViewHolderPosition(viewHolder))
    }

    /**
     * Completed tasks, and tasks whose start time is still ahead (which also show a toast), are
     * rebound back into place; only started, incomplete tasks reach the listener.
     */
    private fun swipeItemIfStarted(position: Int, viewHolder: RecyclerView.ViewHolder) {
        if (mData[position].sectionType == 2) {
            notifyItemChanged(position + headerLayoutCount)
            return
        }
        val itemModel = mData[position].extendTaskModel
        val taskModel = itemModel?.taskModel
        if (itemModel != null && taskModel != null && taskModel.isCompleted) {
            notifyItemChanged(position + headerLayoutCount)
            return
        }

        val timestamp = System.currentTimeMillis()

        if (timestamp < mData[position].extendTaskModel!!.taskModel.startTimeSafely.time) {
            val message = mContext.getString(R.string.to_do_adapter_not_start_yet)
            ToastUtils.showToast(message)
            notifyItemChanged(position + headerLayoutCount)
        } else if (mOnItemSwipeListener != null && itemSwipeEnabled)
            mOnItemSwipeListener.onItemSwiped(viewHolder, getViewHolderPosition(viewHolder))
    }

    /**
     * Like swipeItemIfStarted, but without the start-time check.
     */
    private fun swipeItemIfIncomplete(position: Int, viewHolder: RecyclerView.ViewHolder) {
        if (mData[position].sectionType == 2) {
            notifyItemChanged(position + headerLayoutCount)
            return
        }
        val itemModel = mData[position].extendTaskModel
        val taskModel = itemModel?.taskModel

        if (itemModel != null && taskModel != null && taskModel.isCompleted) {
            notifyItemChanged(position + headerLayoutCount)
            return
        }

        if (mOnItemSwipeListener != null && itemSwipeEnabled)
            mOnItemSwipeListener.onItemSwiped(viewHolder, getViewHolderPosition(viewHolder))
    }

    /**
     * Records dX only when a listener is set and swiping is enabled. onItemSwiped reads it later,
     * so the swipe direction depends on this having run during the gesture.
     */
    override fun onItemSwiping(
        canvas: Canvas,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        isCurrentlyActive: Boolean,
    ) {
        if (mOnItemSwipeListener != null && itemSwipeEnabled) {
            swipeOffsetX = dX
            mOnItemSwipeListener.onItemSwipeMoving(
                canvas,
                viewHolder,
                dX,
                dY,
                isCurrentlyActive
            )
        }
    }

    companion object {
        /**
         * Team tasks and tasks with a specific expire time format the deadline plainly; all others
         * pass isEnd = true to formatTagText. In every case the date icon and label are shown,
         * with the orange highlight used for both the text and the tint.
         */
        private fun setExpireTimeText(
            taskModel: TaskModel,
            helper: BaseViewHolder,
            adapter: ToDoItemSimplyAdapter,
            deadline: Date,
        ) {
            when {
                taskModel.isTeamTask -> {
                    helper.setText(
                        R.id.timeTextView,
                        adapter.dateFormatter.formatTagText(adapter.mContext, deadline)
                    )
                }

                taskModel.isUseSpecificExpireTime -> {
                    helper.setText(
                        R.id.timeTextView,
                        adapter.dateFormatter.formatTagText(adapter.mContext, deadline)
                    )
                }

                else -> {
                    helper.setText(
                        R.id.timeTextView,
                        adapter.dateFormatter.formatTagText(adapter.mContext, deadline, isEnd = true)
                    )
                }
            }
            helper.setGone(R.id.iv_date, true)
                .setGone(R.id.timeTextView, true)
                .setTextColor(R.id.timeTextView, adapter.getHighlightColor())

            helper.getView<ImageView>(R.id.iv_date).imageTintList =
                ColorStateList.valueOf(adapter.getHighlightColor())
        }

        /**
         * Runs the reveal inside the lifecycle scope of the view tree's owner; if the view has no
         * owner, no coroutine starts and the container's visibility is not changed here. The 150
         * ms MaterialFade is used only when icons were found and the tag was not yet set.
         */
        private fun fadeInViewGroup(
            viewGroup: ViewGroup,
            isFoundFirstVisible: Boolean,
            firstTag: Boolean,
        ) {
            viewGroup.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                if (isFoundFirstVisible && !firstTag) {
                    val fade = MaterialFade().apply {
                        duration = 150
                    }
                    TransitionManager.beginDelayedTransition(
                        viewGroup,
                        fade
                    )
                }
                viewGroup.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The colour is stored in the model's total field before itemMainBody is painted, so the model
     * holds the colour last shown for its row.
     */
    private fun setItemBackground(
        helper: BaseViewHolder,
        extendTaskModel: ExtendTaskItem,
        bgColor: Int,
    ) {
        extendTaskModel.total = bgColor

        helper.setBackgroundColor(
            R.id.itemMainBody,
            bgColor
        )
    }
}
