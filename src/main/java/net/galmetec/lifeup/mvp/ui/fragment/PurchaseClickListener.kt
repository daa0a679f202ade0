/*
 * Handles the buy button of a shop item dialog: checks the entered quantity against the cap, coins
 * plus credit and stock, then asks the presenter to purchase. On success it updates the dialog's
 * tickers, the item's stock and list row, and refreshes coins and inventory; 300 ms later it
 * closes the dialog and reports the outcome. The cap is a Ref shared with PurchaseLimitUpdater, so
 * it reflects the auto-use switch at click time.
 */
package net.galmetec.lifeup.mvp.ui.fragment

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import com.robinhood.ticker.TickerView
import kotlin.jvm.internal.Ref
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.ShopItemModel
import unnamed.ActionType
import unnamed.Analytics as AnalyticsTracker
import unnamed.AchievementManager as EventLogger
import unnamed.UserAchievementManager as EventRecord
import unnamed.CrashReporter
import unnamed.WidgetRefresher
import unnamed.AppLogger as Logger
import unnamed.MainThreadPoster as MainHandler
import unnamed.ShopItemEntry as ShopItemEntity
import unnamed.showToast
import com.afollestad.materialdialogs.MaterialDialog as i0

/**
 * initialAutoUse is the switch state when the dialog opened; skipAutoUseSave turns off saving that
 * switch as a preference.
 */
internal class PurchaseClickListener(
    private val fragment: ShopItemFragment,
    private val dialogView: View,
    private val skipAutoUseSave: Boolean,
    private val initialAutoUse: Boolean,
    private val hasGoodsEffects: Boolean,
    private val purchaseLimitNumber: Ref.ObjectRef<Int?>,
    private val model: ShopItemModel,
    private val position: Int,
    private val extendItem: ShopItemEntity,
    private val dialog: i0
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val autoUse = dialogView.findViewById<Switch>(R.id.switch_auto_use).isChecked

        // The auto-use choice is written only when it differs from its opening state.
        if (!skipAutoUseSave && initialAutoUse != dialogView.findViewById<Switch>(R.id.switch_auto_use).isChecked) {
            fragment.sharedPreferences.edit {
                putBoolean(
                    "enableAutoUsePurchasedItem",
                    dialogView.findViewById<Switch>(R.id.switch_auto_use).isChecked
                )
            }
        }
        // lineOfCredit lets spending exceed the balance: with 50 coins and credit 100, purchases
        // up to 150 pass.
        val controlMode = fragment.sharedPreferences.getLong("lineOfCredit", 0L)

        // Empty or non-numeric input counts as 1.
        val itemNum = dialogView.findViewById<EditText>(R.id.et_purchase_number).text.toString()
            .toIntOrNull() ?: 1
        if (itemNum == 0) {
            fragment.showToast(fragment.getString(R.string.illegal_input))
            return
        }
        // Auto-using more than 10 effect goods at once is refused, matching PurchaseLimitUpdater's
        // cap of 10.
        if (hasGoodsEffects && autoUse) {
            if (itemNum > 10) {
                fragment.showToast(fragment.getString(R.string.hint_using_too_many_items))
                return
            }
        }

        // Example: a cap of 3 rejects a quantity of 4.
        if (purchaseLimitNumber.element != null && itemNum > purchaseLimitNumber.element!!) {
            fragment.showToast(R.string.illegal_input)
            return
        }

        var coinEnough = true
        var stockEnough = true
        // Free items never fail this check. Price 20 times quantity 3 needs 60; 40 coins plus 30
        // credit passes.
        if (fragment.coinCount + controlMode < model.price * itemNum && model.price != 0L) {
            coinEnough = false
        }
        // Unlimited stock skips this check; otherwise stock 2 rejects a quantity of 3.
        if (!model.isUnlimitedStock() && model.stockNumber < itemNum) {
            stockEnough = false
        }
        if (coinEnough && stockEnough) {
            // Disabled so a second tap cannot start another purchase; enabled again only when the
            // result is 0.
            dialogView.findViewById<Button>(R.id.btn_buy).isEnabled = false
            val res = fragment.presenter?.purchase(
                this.model.id ?: -1L,
                controlMode,
                itemNum,
                autoUse
            )
            // Every result except 0 takes this path, including null when there is no presenter.
            if (res == null || res != 0) {
                WidgetRefresher.refresh(fragment.requireContext())
                // Owned count is the inventory stock before this purchase plus the quantity, since
                // inventoryModel reloads only in the delayed block.
                val ownumber = (this.model.inventoryModel?.stockNumber ?: 0) + itemNum
                if (this.model.isNotUnlimitedStock()) {
                    // Remaining shop stock is computed here, before the stock field is decremented
                    // below.
                    dialogView.findViewById<TickerView>(R.id.tv_possess).setText(
                        fragment.getString(
                            R.string.shop_item_possess,
                            ownumber,
                            this.model.stockNumber - itemNum
                        ),
                        true
                    )
                } else {
                    dialogView.findViewById<TickerView>(R.id.tv_possess).setText(
                        fragment.getString(R.string.shop_item_possess_unlimited_stock, ownumber),
                        true
                    )
                }
                // The shown balance leaves out credit, so it can be negative after spending on
                // credit.
                dialogView.findViewById<TickerView>(R.id.tv_own_coin).setText(
                    fragment.getString(
                        R.string.coin_price_own,
                        fragment.coinCount - (this.model.price * itemNum),
                        0
                    ),
                    true
                )

                if (this.model.isNotUnlimitedStock()) {
                    this.model.stockNumber -= itemNum
                    if (this.model.stockNumber == 0) {
                        // The row is relabelled only if that position still holds this item.
                        val vh = fragment.mAdapter.getItem(position)
                        val id = vh?.model?.id
                        if (id == this.model.id) {
                            // The header count is added because position indexes data items, not
                            // adapter rows; failures are logged and reported without stopping the
                            // flow.
                            try {
                                (fragment.mAdapter.getViewByPosition(
                                    position + fragment.mAdapter.headerLayoutCount,
                                    R.id.tv_stock
                                ) as? TextView)?.let {
                                    it.setText(R.string.sold_out)
                                    fragment.context?.let { c ->
                                        it.setTextColor(
                                            ContextCompat.getColor(
                                                c,
                                                R.color.material_red
                                            )
                                        )
                                    }
                                }
                            } catch (e: Exception) {
                                Logger.printStackTrace(e)
                                CrashReporter.getInstance().report(e)
                            }
                        }
                    }
                }
                // Items with a purchase limit get it recalculated and their row redrawn; if that
                // single-row refresh throws, the whole list is redrawn instead.
                if (extendItem.purchaseLimit != null) {
                    extendItem.updatePurchaseLimit()
                    try {
                        fragment.mAdapter.refreshNotifyItemChanged(position)
                    } catch (e: Exception) {
                        Logger.printStackTrace(e)
                        CrashReporter.getInstance().report(e)
                        try {
                            fragment.mAdapter.notifyDataSetChanged()
                        } catch (e: Exception) {
                            Logger.printStackTrace(e)
                            CrashReporter.getInstance().report(e)
                        }
                    }
                }
                fragment.presenter?.refreshCoin()
                fragment.shopFragment?.refreshInventoryList()
                // Closing the dialog, reloading the inventory model and the result-specific toast
                // and tracking all run 300 ms later on the main handler.
                MainHandler.handler.postDelayed({
                    dialog.dismiss()
                    this.model.updateInventoryModel()
                    // 1: purchased, 2: purchased and used
                    if (res == 1) {
                        fragment.showToast(
                            fragment.getString(R.string.shop_purchase_succeed)
                        )
                        AnalyticsTracker.instance.track(ActionType.BUY_GOODS.actionId)
                        EventLogger.notifyUnlock(EventRecord.EventType.PURCHASE, null, null)
                    } else if (res == 2) {
                        fragment.showToast(
                            fragment.getString(R.string.shop_purchase_and_use_succeed)
                        )
                        AnalyticsTracker.instance.track(ActionType.BUY_GOODS.actionId)
                        AnalyticsTracker.instance.track(ActionType.USE_GOODS.actionId)
                        EventLogger.notifyUnlock(EventRecord.EventType.PURCHASE, null, null)
                        EventLogger.notifyUnlock(EventRecord.EventType.USED, null, null)
                    }
                }, 300)

            } else {
                // Result 0 means the purchase did not go through, so the button is enabled for
                // another try.
                dialogView.findViewById<Button>(R.id.btn_buy).isEnabled = true
            }

        } else if (!coinEnough) {
            // When both coins and stock fall short, only the coin message is shown.
            fragment.showToast(
                fragment.getString(R.string.coin_not_enough)
            )
        } else if (!stockEnough) {
            fragment.showToast(
                fragment.getString(R.string.stock_not_enough)
            )
        }
    }
}
