/*
 * Handles the result of a single use from the use dialog. On success it gives sound and vibration
 * feedback, shows the model's current stock in the ticker and shows a message. It then schedules a
 * DelayedRefreshTask 150 ms later, closes the dialog and runs onSuccess. On failure it only shows
 * the not-enough-items message and leaves the dialog open.
 */
package net.galmetec.lifeup.ui.mvp.shop.inventory

import com.robinhood.ticker.TickerView
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.InventoryModel
import unnamed.MainThreadPoster
import unnamed.SoundEffectPlayer
import unnamed.ErrorHandler
import unnamed.VibrateController
import com.afollestad.materialdialogs.MaterialDialog as n0

class UseItemDialogCallback(
    private val item: InventoryModel,
    private val tickerView: TickerView,
    private val fragment: InventoryItemFragment,
    private val dialog: n0,
    private val onSuccess: () -> Unit
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        if (success) {
            SoundEffectPlayer.release()
            VibrateController.vibratePhone()
            // Unlike the batch path, the count comes from the model instead of being derived from
            // a use count.
            val stockNumber = item.stockNumber
            tickerView.animationDuration = 150
            tickerView.setText(fragment.getString(2131886633, stockNumber), true)
            ErrorHandler.showMessageRes(fragment.requireContext(), 2131887213)
            // A full refresh follows the 150 ms ticker animation here, instead of removing a
            // single row.
            MainThreadPoster.mainHandler.postDelayed(
                DelayedRefreshTask(fragment),
                150
            )
            dialog.dismiss()
            onSuccess()
        } else {
            fragment.showMessage(fragment.getString(R.string.inventory_not_enough_item_to_use))
        }
    }
}
