/*
 * Builds and runs a dialog that shows how much skill experience and coin were removed, with each
 * skill's progress bar animated down to its new value. buildDialog fills up to seven skill rows, a
 * coin row and an optional shop-item row in an inflated layout, then wires show and dismiss
 * listeners. getDialogForTask first derives the amounts from a TaskModel. Showing the dialog sets
 * the shared volatile animating flag and starts one background thread per skill; each thread
 * sleeps in loops and posts small progress steps to the main thread through MainHandler.
 * Dismissing clears the flag, interrupts the thread held in workerThread and then runs the
 * optional callback.
 */
package unnamed

import unnamed.MainThreadPoster as MainHandler
import unnamed.AppLogger as Logger3
import unnamed.ShopService as ShopItemRepository
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.daimajia.numberprogressbar.NumberProgressBar
import com.robinhood.ticker.TickerUtils
import com.robinhood.ticker.TickerView
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.IntRef
import kotlin.jvm.internal.Ref.ObjectRef
import kotlin.math.abs
import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.LifeUpApplication
import net.galmetec.lifeup.models.AttributeLevelModel
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.models.skill.SkillModel

/**
 * 负责构建属性减少对话框
 */
class AttrDecreaseDialog(private val context: Context) {
    /**
     * Invoked once from onDialogDismissed, after the animation flag is cleared and the dialog is
     * cancelled.
     */
    private var onDismissCallback: (() -> kotlin.Unit)? = null
    private val attributeLevelProvider = AttributeLevelProvider.getInstance()
    private val shopItemRepository = ShopServiceImpl.getInstance()
    @Volatile
    private var animating = false
    /**
     * Each animateSkillAttr call reassigns this, so it refers to the thread started for the last
     * skill row.
     */
    private var workerThread: Thread? = null

    private val appContext = LifeUpApplication.getLifeUpApplication()

    /**
     * Pairs each skill with the amount removed from it; a pair's list index picks the row
     * cl_skill0 to cl_skill6. taskModelToValueMap or buildDialog's changes argument sets it.
     */
    private var skillChanges: List<Pair<SkillModel, Int>> = ArrayList()

    /**
     * Returns this so the call can be chained before buildDialog.
     */
    fun setDismissCallback(callback: (() -> kotlin.Unit)?): AttrDecreaseDialog {
        onDismissCallback = callback
        return this
    }

    /**
     * Coin goes into the map under "coin" only when positive. Experience is not put in the map:
     * every skill of the task is paired with the same total in skillChanges. When that total is
     * zero or less, skillChanges keeps its previous value.
     */
    private suspend fun taskModelToValueMap(t: TaskModel): MutableMap<String, Int> {
        val map: MutableMap<String, Int> = HashMap()
        val expFinishContent = TaskRewardCalculator.expFinishedTotal(t)
        if (expFinishContent > 0) {
            skillChanges = t.getSkillModels().map { it to expFinishContent }
        }
        val coinFinishContent = TaskRewardCalculator.coinFinishedTotal(t)
        if (coinFinishContent > 0) {
            map["coin"] = coinFinishContent.toInt()
        }

        return map
    }

    /**
     * Reloads each skill's experience from the repository so the rows use the current stored
     * value; skills with a null id are skipped and keep whatever experience they had.
     */
    private suspend fun updateSkillModelExps() {
        skillChanges.forEach {
            val skillId = it.first.id ?: return@forEach
            it.first.experience = SkillRepositoryImpl.getInstance().getExperienceOfSkillId(skillId).toInt()
        }
    }

    /**
     * Only seven fixed rows exist; index 7 or above yields null, and callers then skip that skill
     * without showing it.
     */
    private fun findSkillLayout(index: Int, view: View): ConstraintLayout? {
        return when (index) {
            0 -> view.findViewById(R.id.cl_skill0)
            1 -> view.findViewById(R.id.cl_skill1)
            2 -> view.findViewById(R.id.cl_skill2)
            3 -> view.findViewById(R.id.cl_skill3)
            4 -> view.findViewById(R.id.cl_skill4)
            5 -> view.findViewById(R.id.cl_skill5)
            6 -> view.findViewById(R.id.cl_skill6)
            else -> null
        }
    }

    private fun bindSkillRow(
        view: View,
        index: Int,
        skill: SkillModel,
        providedAttrFinished: Int,
        valuesMap: Map<Long, Int>?
    ) {
        val layout = findSkillLayout(index, view) ?: return
        layout.isVisible = true
        val nowAttr = skill.experience
        // The value before the decrease comes from valuesMap by skill id. Failing that, it is
        // rebuilt by adding the removed amount back, e.g. experience 120 with 30 removed gives
        // 150.
        val beforeAttr = skill.id?.let { valuesMap?.get(it) } ?: (nowAttr + abs(providedAttrFinished))
        // The level label starts at the level of the before value, because the animation later
        // steps it down.
        val nowLevelModel = attributeLevelProvider.getLevelModel(beforeAttr)
        ImageLoader.loadIcon(
            layout.context,
            skill.icon,
            skill.iconResName,
            layout.findViewById<ImageView>(R.id.iv_icon_attr)
        )
        layout.findViewById<TextView>(R.id.tv_name_attr).text =
            AppUtils.resolveText(layout.context, skill.content, skill.contentResName)
        layout.findViewById<TextView>(R.id.tv_level_attr).text = "LV${nowLevelModel.levelNum}"
        layout.findViewById<TextView>(R.id.tv_attr).text = "-${providedAttrFinished}"
        // The "-N" label stays for half a second and then fades out over 1500 ms.
        layout.findViewById<TextView>(R.id.tv_attr).postDelayed({
            layout.findViewById<TextView>(R.id.tv_attr).fadeOut(1500)
        }, 500)
    }

    private fun bindCoinRow(view: View, providedCoinFinished: Int) {
        // beforeCoin comes from getMaxRecordId, and afterCoin adds the absolute coin amount to it.
        val beforeCoin =  shopItemRepository.getMaxRecordId()
        val afterCoin = beforeCoin + abs(providedCoinFinished)
        view.findViewById<ConstraintLayout>(R.id.cl_coin).visible()
        view.findViewById<TextView>(R.id.tv_coin).text =
            appContext.getString(R.string.bar_coin_full, abs(providedCoinFinished))
        view.findViewById<TickerView>(R.id.tickerView).setCharacterLists(TickerUtils.provideNumberList())
        view.findViewById<TickerView>(R.id.tickerView).setAnimationDelay(150)
        view.findViewById<TickerView>(R.id.tickerView)
            .setAnimationDuration(750)
        // Setting afterCoin without animation and then beforeCoin with animation makes the ticker
        // roll from one to the other; e.g. 500 with 40 coins shows "(540)" and then rolls to
        // "(500)".
        view.findViewById<TickerView>(R.id.tickerView).setText("($afterCoin)", false)
        view.findViewById<TickerView>(R.id.tickerView).setText("($beforeCoin)", true)
        view.findViewById<ImageView>(R.id.iv_iconCoin).loadLocalIconView()
    }

    @SuppressLint("SetTextI18n")
    private fun bindShopItem(view: View, shopItem: ShopItemRepository.ShopItemInfos) {
        view.findViewById<ConstraintLayout>(R.id.cl_shop_item).visible()
        view.findViewById<TextView>(R.id.tv_shop_item_name).text = "${shopItem.shopItemName} x${shopItem.numbers}"
        ImageLoader.load(
            context,
            shopItem.pic ?: "",
            view.findViewById(R.id.iv_shop_item),
            null
        )
    }
    /**
     * Called on the main thread from onDialogShown once per skill. It sets the bar's starting
     * position and starts a worker thread for the rest of the animation.
     */
    private fun animateSkillAttr(
        view: View,
        index: Int,
        skill: SkillModel,
        providedAttrFinished: Int , // >0
        valuesMap: Map<Long, Int>?
    ) {
        val layout = findSkillLayout(index, view) ?: return
        val nowAttrTotal = skill.experience
        val beforeAttrTotal = skill.id?.let{ valuesMap?.get(it) } ?: (nowAttrTotal + abs(providedAttrFinished))
        Logger3.log("beforeValuesMap = $beforeAttrTotal")

        // The removed amount is recomputed from the before and now values, so it matches the row
        // even when valuesMap supplied the before value.
        val attrFinished = abs(beforeAttrTotal - nowAttrTotal)
        val nowLevelModel = attributeLevelProvider.getLevelModel(beforeAttrTotal)
        val nowExp = IntRef()
        // Worked example: a level spanning 100 to 200 with before value 150 gives nowExp 50, width
        // 100 and starting progress 50; integer division truncates.
        nowExp.element = beforeAttrTotal - nowLevelModel.startExpValue
        val nextExp = nowLevelModel.endExpValue - nowLevelModel.startExpValue

        val nbpAttr = layout.findViewById<NumberProgressBar>(R.id.nbp_attr)
        nbpAttr.progress = 100 * nowExp.element / nextExp

        // 检测是否降级
        if (nowExp.element < attrFinished) {
            // When more was removed than lies inside the current level, the value crosses at least
            // one level boundary, so the multi-level path runs; e.g. nowExp 50 with 70 removed.
            // Otherwise the bar only shrinks within the level.
            workerThread = Thread {
                animateLevelUp(layout, nbpAttr, this, nowLevelModel, nowAttrTotal, nowExp)
            }
            workerThread?.start()
        } else {
            workerThread = Thread {
                animateDecreaseToTarget(nowAttrTotal, nowLevelModel, nextExp, nbpAttr, this)
            }
            workerThread?.start()
        }
    }

    /**
     * Runs on a worker thread. It first drains the bar to zero. For each level boundary crossed it
     * posts finishLevelUp to refill the bar and show the lower level, waits for the main thread,
     * then drains again. Finally it shows the target level and shrinks the bar to that level's
     * progress. Every loop also stops once animating is false.
     */
    private fun animateLevelUp(
        layoutView: ConstraintLayout,
        bar: NumberProgressBar,
        dialog: AttrDecreaseDialog,
        nowExpTotalModel: AttributeLevelModel,
        nowExpTotal: Int,
        nowExp: IntRef
    ) {
        try {
            val tvLevel = layoutView.findViewById<TextView>(R.id.tv_level_attr)
            val tvLevelUp = layoutView.findViewById<TextView>(R.id.tv_level_up_attr)


            // 100->0
            val currentPW = bar.progress
            // currentPW is captured once, so every step removes the same 1/20 of the starting
            // progress.
            while(dialog.animating && bar.progress >0){
                MainHandler.handler.post {
                    shrinkProgressFast(currentPW, bar)
                }
                Thread.sleep(40)
            }

            val allDone = BooleanRef()
            allDone.element = true
            val lastLevelModel = ObjectRef<AttributeLevelModel>()
            // Asking for startExpValue - 1 yields the level directly below the starting one.
            lastLevelModel.element = dialog.attributeLevelProvider.getLevelModel(nowExpTotalModel.startExpValue - 1)

            // 逐级降至 nowExpTotal 所在等级
            while (nowExpTotal < lastLevelModel.element.startExpValue) {
                // Reset before each post; finishLevelUp sets it false on the main thread, which
                // releases the wait loop below. Without the reset, the wait would see the false
                // left by the previous round and not wait.
                allDone.element = true
                MainHandler.handler.post {
                    finishLevelUp(bar, tvLevel, lastLevelModel, tvLevelUp, allDone)
                }
                // 等待动画结束
                while (dialog.animating && allDone.element) {
                    // 等待主线程 allDone=false
                    Thread.sleep(10)
                }

                // 再次走尾
                val loopPW = bar.progress
                while(dialog.animating && bar.progress >0){
                    MainHandler.handler.post {
                        shrinkProgressMedium(loopPW, bar)}
                    Thread.sleep(30)
                }
                // 下一升级Model

                if(lastLevelModel.element.startExpValue <= 0){
                    // Stops at a level starting at zero or below, so no level under zero
                    // experience is requested.
                    break
                }
                // Move one level lower for the next boundary check.
                lastLevelModel.element =
                    dialog.attributeLevelProvider.getLevelModel(lastLevelModel.element.startExpValue - 1)

                Thread.sleep(40)
            }

            // The level that actually holds the final value is looked up directly, whatever level
            // the loop stopped at.
            val newLevelModel = dialog.attributeLevelProvider.getLevelModel(nowExpTotal)
            MainHandler.handler.post {
                showLevelReached(bar, tvLevel, newLevelModel, tvLevelUp)
            }
            nowExp.element = nowExpTotal - newLevelModel.startExpValue
            val nextExp = newLevelModel.endExpValue - newLevelModel.startExpValue

            // The target uses the same integer formula as the starting progress, e.g. 30 of a
            // 100-wide level gives 30.
            val targetProgress = 100 * nowExp.element / nextExp

            Thread.sleep(40)
            // shrinkProgressSlow clamps onto targetProgress, so this loop ends exactly on the
            // target.
            while (dialog.animating && bar.progress > targetProgress) {
                MainHandler.handler.post {
                    shrinkProgressSlow(targetProgress, bar)
                }
                Thread.sleep(40)
            }

        } catch (e: InterruptedException) {
            // An interrupt from onDialogDismissed during a sleep lands here and ends the thread;
            // steps already posted still run on the main thread.
            e.printStackTrace()
        }
    }

    /**
     * 快速走尾
     */
    private fun shrinkProgressFast(currentProgress: Int, bar: NumberProgressBar) {
        // The step is 1/20 of the captured progress with a minimum of 1, and it never goes below
        // 0; e.g. 47 gives a step of 2.
        var decrease = currentProgress / 20
        if (decrease <= 0) {
            decrease = 1
        }
        if (bar.progress - decrease >= 0) {
            bar.progress = bar.progress - decrease
        } else {
            bar.progress = 0
        }
    }
    /**
     * 走尾完成升级
     */
    private fun finishLevelUp(
        bar: NumberProgressBar,
        tvLevel: TextView,
        lastLevelModel: ObjectRef<AttributeLevelModel>,
        tvLevelUp: TextView,
        allDone: BooleanRef
    ) {
        // 确保进度条完全满
        bar.progress = 100
        // 设置等级为上一级等级
        tvLevel.text = "LV${lastLevelModel.element.levelNum}"
        // 显示升级标签
        tvLevelUp.fadeIn()
        // 等待循环用
        allDone.element = false
    }

    /**
     * 中速走尾
     */
    private fun shrinkProgressMedium(currentProgress: Int, bar: NumberProgressBar) {
        // Same as the fast variant but with 1/10 steps, e.g. 47 gives a step of 4.
        var decrease = currentProgress / 10
        if (decrease <= 0) {
            decrease = 1
        }
        if (bar.progress - decrease >= 0) {
            bar.progress = bar.progress - decrease
        } else {
            bar.progress = 0
        }
    }

    /**
     * 升至现在等级
     */
    private fun showLevelReached(
        bar: NumberProgressBar,
        tvLevel: TextView,
        newLevelModel: AttributeLevelModel,
        tvLevelUp: TextView
    ) {
        // 填充满
        bar.progress = 100
        // 设置等级为新等级
        tvLevel.text = "LV${newLevelModel.levelNum}"
        // 显示升级标签
        tvLevelUp.fadeIn()
    }
    /**
     * 慢速减速
     */
    private fun shrinkProgressSlow(targetProgress: Int, bar: NumberProgressBar) {
        // The step is sized from the target, not the current value; e.g. target 60 gives 2 per
        // tick, and any target under 30 gives 1. A step that would pass the target lands exactly
        // on it.
        var decrease = targetProgress / 30
        if (decrease <= 0) {
            decrease = 1
        }
        if (bar.progress - decrease >= 0) {
            val nextPW = bar.progress - decrease
            if (nextPW <= targetProgress) {
                bar.progress = targetProgress
            } else {
                bar.progress = nextPW
            }
        } else {
            bar.progress = 0
        }
    }



    /**
     * 减少经验
     */
    private fun animateDecreaseToTarget(
        nowExpTotal: Int,
        nowExpTotalModel: AttributeLevelModel,
        nextExpTotalModelStart: Int,
        bar: NumberProgressBar,
        dialog: AttrDecreaseDialog
    ) {
        try {
            // The third parameter receives the level width (endExpValue - startExpValue) from
            // animateSkillAttr. Example: start 100, width 100, now 130 gives target 30; from a bar
            // at 50 the distance is 20.
            val goalExp = nowExpTotal - nowExpTotalModel.startExpValue
            val targetProgress = (100 * goalExp) / nextExpTotalModelStart
            // Captured once so the step size stays fixed while the bar moves.
            val decreaseProgress = bar.progress - targetProgress
            while (dialog.animating && bar.progress > targetProgress) { // 当前进度值 大于 目标进度值
                MainHandler.handler.post { stepProgressBack(decreaseProgress, bar) }
                Thread.sleep(40)
            }
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    private fun stepProgressBack(decreaseProgress: Int, bar: NumberProgressBar) {
        // The step is 1/30 of the whole distance with a minimum of 1; a distance of 20 gives steps
        // of 1.
        var decrease = decreaseProgress / 30
        if (decrease <= 0) {
            decrease = 1
        }
        if (bar.progress - decrease >= 0) {
            bar.progress = bar.progress - decrease
        } else {
            bar.progress = 0
        }
    }

    private fun onDialogShown(
        dialog: AttrDecreaseDialog,
        thisDialog: MaterialDialog,
        view: View,
        valuesMap: Map<Long, Int>?,
        di: DialogInterface
    ) {
        // The flag must be set before the threads start, or their loops would exit at once.
        dialog.animating = true
        dialog.skillChanges.forEachIndexed { index, pair ->
            dialog.animateSkillAttr(view, index, pair.first, pair.second, valuesMap)
        }
        // Runs the layout's motion transition at the same time as the bar animations.
        thisDialog.getCustomView()
            .findViewById<MotionLayout>(R.id.motion_layout).transitionToEnd()
    }

    private fun onDialogDismissed(dialog: AttrDecreaseDialog, thisDialog: MaterialDialog, di: DialogInterface) {
        // Clearing the flag first makes every loop stop at its next check; the interrupt wakes the
        // referenced thread from its sleep at once.
        dialog.animating = false
        dialog.workerThread?.interrupt()
        thisDialog.cancel()
        dialog.onDismissCallback?.invoke()
    }

     /**
      * Derives coin and skill changes from the task, then builds the dialog with no other
      * arguments.
      */
     suspend fun getDialogForTask(t: TaskModel): Dialog? {
        val valueMap = taskModelToValueMap(t)
        return buildDialog(valueMap)
    }
    /**
     * 构建对话框
     */
     @SuppressLint("InflateParams")
     suspend fun buildDialog(
         valueMap: Map<String, Int>,
         changes: List<Pair<SkillModel, Int>>? = null,
         shopItem: ShopItemRepository.ShopItemInfos? = null,
         valuesMap: Map<Long, Int>? = null
     ): Dialog? {
        // A non-null changes replaces skillChanges; otherwise the list set by taskModelToValueMap
        // or an earlier call is used.
        if (changes != null) skillChanges = changes

        // Returns null when there is neither coin nor any skill change to show.
        if (valueMap.isEmpty() && skillChanges.isEmpty()) return null
        // No dialog is built for a Fragment that is detached or not added.
        if (context is Fragment && (context.isDetached || !context.isAdded)) return null
        // Must run before the rows are bound, so they read the experience after the change.
        updateSkillModelExps()

        val materialDialog = MaterialDialog(context)

        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_attr_decrease, null)

        shopItem?.let { bindShopItem(view, it) }

        skillChanges.forEachIndexed { index, pair ->
            bindSkillRow(view, index, pair.first, pair.second, valuesMap)
        }

        // === 金币区 ===
        if (valueMap.containsKey("coin")) {
            // containsKey was already checked, so the 0 default only applies to a stored null.
            val coinFinishedNet = valueMap["coin"] ?: 0
            bindCoinRow(view, coinFinishedNet)
        }
        materialDialog.setTitle(materialDialog.context.getString(R.string.attrDecrease))
        // The positive button dismisses the dialog, which triggers onDialogDismissed.
        materialDialog.positiveButton(R.string.got) { materialDialog.dismiss() }
        materialDialog.customView(
            view = view,
            scrollable = true,
            noVerticalPadding = true,
            horizontalPadding = false
        )

        // The same valuesMap used to bind the rows is passed on, so the animation starts from the
        // values the rows show.
        materialDialog.setOnShowListener { di -> onDialogShown(this, materialDialog, view, valuesMap, di) }
        materialDialog.setOnDismissListener { di ->
             onDialogDismissed(
                this,
                materialDialog,
                di
            )
        }
        // When the context has a lifecycle, the dialog is tied to it through the materialdialogs
        // lifecycle extension.
        if (context is LifecycleOwner) {
            materialDialog.lifecycleOwner(context)
        }

        return materialDialog
    }
}
