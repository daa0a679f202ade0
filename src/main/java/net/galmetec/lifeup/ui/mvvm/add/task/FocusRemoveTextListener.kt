/*
 * Focus handler that calls the activity's onReminderMenuClick with the bound field when focus
 * arrives; focus loss is ignored.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import android.view.View
import android.widget.EditText

internal class FocusRemoveTextListener(
    private val text: EditText,
    private val activity: AddToDoItemActivity
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            activity.onReminderMenuClick(text)
        }
    }
}
