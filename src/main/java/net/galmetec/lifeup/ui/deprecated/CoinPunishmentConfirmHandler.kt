/*
 * Confirm callback for the coin punishment dialog: a value in 0..5 taken from the shared
 * Ref.ObjectRef is saved as PunishmentConfig.coinFactor, shown in tv_coin_punishment_actual, and
 * the dialog closes; any other value only shows a toast and the dialog stays open.
 */
package net.galmetec.lifeup.ui.deprecated

import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import kotlin.jvm.internal.Ref
import net.galmetec.lifeup.R
import unnamed.PunishmentConfig
import unnamed.ToastHelper

/**
 * 金币惩罚--确认
 * @param inputNumber 输入值的引用
 * @param fragment 所属的 Fragment
 * @param dialog 当前对话框
 */
class CoinPunishmentConfirmHandler(
    private val inputNumber: Ref.ObjectRef<Float>,
    private val fragment: SettingActivity.SettingCustomFragment,
    private val dialog: MaterialDialog
) : (MaterialDialog) -> Unit {
    override fun invoke(materialDialog: MaterialDialog) {

        // Both bounds are inclusive, so 0 and 5 pass, while null, -0.1 or 5.01 go to the toast.
        if (inputNumber.element != null && (inputNumber.element!! >= 0f && inputNumber.element!! <= 5f)) {
            // 0~5范围内
            PunishmentConfig.coinFactor = inputNumber.element ?: 0f
            val root = fragment.rootView
            val tv = root.findViewById<TextView>(R.id.tv_coin_punishment_actual)
            tv.text = inputNumber.element.toString()
            dialog.dismiss()
        } else {
            ToastHelper.showToast(fragment.getString(R.string.illegal_input))
        }

    }
}
