/*
 * Focus handler that calls the activity's showPanel whenever the watched view gains focus, and
 * does nothing when focus leaves.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import android.view.View
import android.widget.EditText

internal class FocusShowPanelListener(
    private val text: EditText,
    private val activity: AddToDoItemActivity
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            activity.showPanel()
        }
    }
}
