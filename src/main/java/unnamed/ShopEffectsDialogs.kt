/*
 * Turns a used shop item's effects into a queue of dialogs shown one at a time, and starts a
 * countdown timer when the item has one. showDialog first queues dialogs for exp and coin
 * decreases, then dialogs for increases, with every amount scaled by multipleTimes. Only dialogs
 * that build to non-null are queued. At the end it shows the head of the queue. Each dialog's
 * dismiss callback shows the next one, so dialogs appear strictly in queue order and never
 * overlap.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import java.util.LinkedList
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.GoodsEffectModel
import unnamed.AppLogger.i
import unnamed.AppUtils.getAppContext as appContext
import unnamed.MainThreadPoster.mainHandler
import unnamed.TimeUtils.minutesToMillis
import net.galmetec.lifeup.models.getAddExpEffect
import net.galmetec.lifeup.models.getCoinsEffect
import net.galmetec.lifeup.models.getCountdownEffect
import net.galmetec.lifeup.models.getExpInfos
import net.galmetec.lifeup.models.getRemoveExpEffect
import net.galmetec.lifeup.models.isCoinsAddEffect
import net.galmetec.lifeup.models.isCoinsRemoveEffect
import net.galmetec.lifeup.models.skill.SkillModel
import net.galmetec.lifeup.ui.mvvm.pomodoro.CommonCountDownTimerService

class ShopEffectsDialogs(private val context: Context, private val iBaseView: MessageView) {
    /**
     * Dialogs that are built but not yet shown, first in first out; showDialog fills it and
     * showNextDialog drains it.
     */
    private val dialogQueue: LinkedList<Dialog> = LinkedList()

    private fun showNextDialog() {
        // poll returns null on an empty queue, so dismissing the last dialog simply ends the
        // chain.
        val dialog = dialogQueue.poll()
        dialog?.show()
    }

    /**
     * Every queued dialog's dismiss callback calls this, which moves the chain to the next dialog.
     */
    private fun onDialogDismissed(d: ShopEffectsDialogs) {
        d.showNextDialog()
    }

    private companion object {
        /**
         * The hint text depends on whether the app may post notifications.
         */
        private fun showTimerPermissionHint(d: ShopEffectsDialogs) {
            if (NotificationManagerCompat.from(d.context).areNotificationsEnabled()) {
                d.iBaseView.showMessage(d.context.getString(R.string.hint_shop_item_timer_hint_with_permission))
            }
            else {
                d.iBaseView.showMessage(d.context.getString(R.string.hint_shop_item_timer_hint_without_permission))
            }
        }
    }

    suspend fun showDialog(b: ShopService.GoodsEffects) {
        if (b.useEffects.isEmpty()) {
            return
        }

        // A zero or negative count would scale every amount to zero or below, so it throws
        // IllegalArgumentException instead.
        require(b.multipleTimes > 0)

        val coinEffect: GoodsEffectModel? = b.useEffects.getCoinsEffect()
        val removeExpEffects: List<GoodsEffectModel> = b.useEffects.getRemoveExpEffect()

        // The coin decrease is merged into the first removal dialog only (index 0), so it is shown
        // once; with no removal effects it gets its own dialog below.
        if (removeExpEffects.isNotEmpty() || (coinEffect != null && coinEffect.isCoinsRemoveEffect())) {
            removeExpEffects.forEachIndexed { index, effect ->
                val coins = hashMapOf<String, Int>()
                val infos = arrayListOf<Pair<SkillModel, Int>>()

                //经验效果
                effect.getExpInfos()?.compactDeprecatedAttrsAndSetSkillModels()
                // Each skill gets the effect's value times multipleTimes, e.g. a value of 5 bought
                // 3 times gives 15 for every skill.
                effect.getExpInfos()?.skillModels?.forEach { model ->
                    infos.add(Pair(model, effect.values*b.multipleTimes))
                }
                //金币效果
                if (index == 0 && coinEffect != null && coinEffect.isCoinsRemoveEffect()) {
                    coins["coin"] = coinEffect.values * b.multipleTimes
                }

                val dialog = AttrDecreaseDialog(context).apply {
                    setDismissCallback {
                        onDialogDismissed(this@ShopEffectsDialogs)
                    }
                }.buildDialog(coins, infos, b.shopItemInfos, b.expValueBeforeDecrease)
                // buildDialog can return null, and such a result is left out of the queue.
                if (dialog != null) {
                    dialogQueue.add(dialog)
                }
            }

            // When removeExpEffects is empty, the outer condition guarantees that coinEffect is a
            // removal effect here.
            if (removeExpEffects.isEmpty() && coinEffect != null) {
                val coins = hashMapOf<String, Int>().apply {
                    this["coin"] = coinEffect.values * b.multipleTimes
                }
                val dialog = AttrDecreaseDialog(context)
                    .apply {
                        setDismissCallback {
                            onDialogDismissed(this@ShopEffectsDialogs)
                        }
                    }
                    .buildDialog(coins, arrayListOf(), b.shopItemInfos, b.expValueBeforeDecrease)
                if (dialog != null) {
                    dialogQueue.add(dialog)
                }
            }
        }

        //ADD_EXP
        val addExpEffects: List<GoodsEffectModel> = b.useEffects.getAddExpEffect()
        // Increase dialogs are queued after all decrease dialogs, so they are shown only after
        // those are dismissed.
        if (addExpEffects.isNotEmpty() || (coinEffect != null && coinEffect.isCoinsAddEffect())) {
            addExpEffects.forEachIndexed { index, effect ->
                val coins = hashMapOf<String, Int>()
                val infos = arrayListOf<Pair<SkillModel, Int>>()

                //经验效果
                effect.getExpInfos()?.compactDeprecatedAttrsAndSetSkillModels()
                effect.getExpInfos()?.skillModels?.forEach { model ->
                    infos.add(Pair(model, effect.values*b.multipleTimes))
                }
                //金币效果
                if (index == 0 && coinEffect != null && coinEffect.isCoinsAddEffect()) {
                    coins["coin"] = coinEffect.values * b.multipleTimes
                }

                i("ShopEffectsDialogs", "AttrIncreaseDialog")
                val dialog = AttrDialogBuilder(context).apply {
                    setCancelable(true)
                    setDismissCallback {
                        onDialogDismissed(this@ShopEffectsDialogs)
                    }
                }.buildDialog(coins, infos, b.shopItemInfos)
                if (dialog != null) {
                    dialogQueue.add(dialog)
                }
            }
            if (addExpEffects.isEmpty() && coinEffect != null) {
                val coins = hashMapOf<String, Int>().apply {
                    this["coin"] = coinEffect.values * b.multipleTimes
                }
                val dialog = AttrDialogBuilder(context).apply {
                    setCancelable(true)
                    setDismissCallback {
                        onDialogDismissed(this@ShopEffectsDialogs)
                    }
                }.buildDialog(coins, arrayListOf(), b.shopItemInfos)
                if (dialog != null) {
                    dialogQueue.add(dialog)
                }
            }
        }

        //开启倒计时
        b.useEffects.getCountdownEffect()?.let {
            // The hint goes through mainHandler so that it is shown on the main thread, whichever
            // thread runs this coroutine.
            mainHandler.post {
                showTimerPermissionHint(this)
            }
            // The duration is the minute value times multipleTimes, converted to millis; e.g. 10
            // minutes bought twice gives 20 minutes. Calling toLong before multiplying keeps the
            // product in Long.
            CommonCountDownTimerService.launcher.startTimer(
                appContext(),
                it.values.toLong() * minutesToMillis(1) * b.multipleTimes,
                b.shopItemInfos.id
            )
        }

        // Only the queue head is shown here; the rest follow through dismiss callbacks. The timer
        // has already started by this point.
        showNextDialog()

    }

}
