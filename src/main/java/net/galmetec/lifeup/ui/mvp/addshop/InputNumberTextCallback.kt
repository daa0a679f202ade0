/*
 * Stores each text change as an int in a shared IntRef, so a later confirm step can read it.
 */
package net.galmetec.lifeup.ui.mvp.addshop

import kotlin.jvm.internal.Ref
import com.afollestad.materialdialogs.MaterialDialog as DialogBuilder

internal class InputNumberTextCallback(
    private val inputNumber: Ref.IntRef,
) : (DialogBuilder, CharSequence) -> Unit {
    override fun invoke(
        dialog: DialogBuilder,
        text: CharSequence,
    ) {
        // Unparsable text, for example "x", falls back to 1.
        inputNumber.element = text.toString().toIntOrNull() ?: 1
    }
}
