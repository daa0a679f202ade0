/*
 * Applies the choices from the coin dialog to the team screen when the user confirms. There are
 * three modes, checked in order: auto-calculate, a random range, or a fixed amount. Each mode
 * updates the activity's minimum and range and the coin label. The dialog closes only when the
 * input is accepted, and then `applyCoinSelection` is told whether the reward is random.
 */
package net.galmetec.lifeup.activities

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import net.galmetec.lifeup.R
import com.afollestad.materialdialogs.MaterialDialog as AppDialog
import unnamed.ToastHelper

class CoinDialogConfirmHandler(
    private val dialog: AppDialog,
    private val activity: AddTeamActivity,
    private val dialogView: View
) : (AppDialog) -> Unit {

    override fun invoke(currentDialog: AppDialog) {
        // `ifDone` controls the dismiss-and-apply step at the end. `isRandom` stays true only on
        // the random-range path.
        var ifDone = false
        var isRandom = true
        // Auto-calculate takes priority over the random checkbox. It stores a minimum and range of
        // 0 and shows the auto label.
        if (dialogView.findViewById<CheckBox>(R.id.cb_auto_calculate).isChecked) {
            activity.findViewById<TextView>(R.id.tv_coin).text =
                activity.getString(R.string.auto_calculate)
            activity.updateCoinMin(0)
            activity.updateCoinRange(0)
            ifDone = true
            isRandom = false
        } else if (dialogView.findViewById<CheckBox>(R.id.cb_enable_random).isChecked) {
            // A missing field becomes the text "null" and a blank field becomes "". Neither parses
            // as a number, so both fall back to 0.
            val minCoin = (dialogView.findViewById<TextInputLayout>(R.id.til_coin_num)
                .editText?.text.toString().toLongOrNull() ?: 0L)
            val maxCoin = (dialogView.findViewById<TextInputLayout>(R.id.til_coin_max)
                .editText?.text.toString().toLongOrNull() ?: 0L)
            // Example: a minimum of 5 and a maximum of 20 store min 5 and range 15, with the label
            // "5 - 20". If the minimum is greater than or equal to the maximum, including both
            // fields blank (0 and 0), the user gets a toast and the dialog stays open.
            if (minCoin < maxCoin) {
                activity.updateCoinMin(minCoin)
                activity.updateCoinRange(maxCoin - minCoin)
                activity.findViewById<TextView>(R.id.tv_coin).text = "$minCoin - $maxCoin"
                ifDone = true
            } else {
                ToastHelper.instance.show(activity.getString(R.string.illegal_input))
            }
        } else {
            val minCoin =
                (dialogView.findViewById<TextInputLayout>(R.id.til_coin_num).editText?.text.toString()
                    .toLongOrNull() ?: 0L)
            // A negative amount leaves the stored minimum and the label unchanged, but the dialog
            // still closes below.
            if (minCoin >= 0) {
                activity.updateCoinMin(minCoin)
                activity.findViewById<TextView>(R.id.tv_coin).text = minCoin.toString()
            }
            isRandom = false
            ifDone = true
        }
        if (ifDone) {
            // The dialog given at construction is dismissed, not `currentDialog`.
            dialog.dismiss()
            activity.applyCoinSelection(isRandom)
        }
    }
}
