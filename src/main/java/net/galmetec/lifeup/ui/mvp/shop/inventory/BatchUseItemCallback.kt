/*
 * Reacts to the result of using an item several times at once. On success it vibrates, animates
 * the stock ticker down to the new count and shows a confirmation. It then posts a RemoveItemTask
 * 150 ms later, closes the dialog and reports a usage event for achievements. On failure it does
 * nothing.
 */
package net.galmetec.lifeup.ui.mvp.shop.inventory

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.robinhood.ticker.TickerView
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.InventoryModel
import unnamed.AchievementManager
import unnamed.MainThreadPoster
import unnamed.UserAchievementManager
import unnamed.VibrateController
import com.afollestad.materialdialogs.MaterialDialog as n0

class BatchUseItemCallback(
    private val previousStockNumber: Int,
    private val useTimes: Int,
    private val tickerView: TickerView,
    private val fragment: InventoryItemFragment,
    private val dialog: n0,
    private val item: InventoryModel,
    private val position: Int,
    private val adapter: BaseQuickAdapter<Any, BaseViewHolder>
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {

        if (success) {
            VibrateController.vibratePhone()

            // The count is derived here rather than re-read from the model: for example, 5 in
            // stock and 3 uses leaves 2.
            val stockNumber = previousStockNumber - useTimes

            tickerView.animationDuration = 150
            tickerView.setText(
                fragment.getString(2131886633, stockNumber),
                true
            )
            fragment.showMessage(fragment.getString(R.string.inventory_use_succeed))

            // The 150 ms delay equals the ticker animation duration set above, so the row is only
            // removed once the count has settled.
            MainThreadPoster.mainHandler.postDelayed(
                RemoveItemTask(
                    stockNumber,
                    item,
                    fragment,
                    position,
                    adapter
                ), 150
            )
            dialog.dismiss()
            AchievementManager.notifyUnlock(UserAchievementManager.EventType.USED,null,null)
        }
    }
}
