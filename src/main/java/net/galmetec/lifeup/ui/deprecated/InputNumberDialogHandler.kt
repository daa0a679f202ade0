/*
 * Input callback for the coin punishment factor dialog. It parses each input into the shared
 * Ref.ObjectRef and rewrites the dialog message with an example based on that value.
 */
package net.galmetec.lifeup.ui.deprecated

import com.afollestad.materialdialogs.MaterialDialog
import kotlin.jvm.internal.Ref
import net.galmetec.lifeup.R

/**
 * 统一的输入处理对话框回调
 * @param inputNumber 输入值的引用
 * @param dialog 当前对话框
 * @param fragment 所属的 Fragment
 */
class InputNumberDialogHandler(
    private val inputNumber: Ref.ObjectRef<Float>,
    private val dialog: MaterialDialog,
    private val fragment: SettingActivity.SettingCustomFragment
) : (MaterialDialog, CharSequence) -> Unit {

    override fun invoke(materialDialog: MaterialDialog, input: CharSequence) {
        // Text that cannot be parsed stores 0 here, while the experience factor handler stores
        // 0.2.
        inputNumber.element = input.toString().toFloatOrNull() ?: 0f
        // With 0.5 entered, the example receives 50 and 0.5; the element has just been set, so the
        // fallbacks below are not reached.
        dialog.message(
            text = fragment.getString(R.string.dialog_input_coin_punishment_factor_message) +
                    "\n\n" +
                    fragment.getString(
                        R.string.dialog_input_coin_punishment_factor_message_example,
                        (100 * (inputNumber.element ?: 0.2f)).toInt(),
                        inputNumber.element ?: 0f
                    )
        )
    }
}
