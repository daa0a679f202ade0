/*
 * Shows a delete confirmation with Delete and Cancel buttons, tied to the owner's lifecycle, and
 * runs the stored listener on Delete.
 */
package net.galmetec.lifeup.ui.mvvm.synthesis.list

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import net.galmetec.lifeup.R

/** Asks before recipes are deleted; the positive listener deletes them. */
class DeleteSynthesisDialog(private val context: Context, private val owner: LifecycleOwner) {

    private var onPositive: (() -> kotlin.Unit)? = null

    fun setOnPositiveListener(listener: () -> kotlin.Unit) {
        onPositive = listener
    }

    fun show() {
        MaterialDialog(context).show {
            title(R.string.synthesis_item_delete_title)
            message(R.string.synthesis_item_delete_message)
            // The listener is read when the button is pressed, so one set after show still runs.
            // With no listener set, Delete only closes the dialog.
            positiveButton(R.string.btn_delete) { onPositive?.invoke() }
            negativeButton(R.string.btn_cancel)
            lifecycleOwner(owner)
        }
    }
}
