/*
 * Calls the activity's edit-text activation handler when the bound field gains focus, the same
 * handler the click listener uses.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import android.view.View
import android.widget.EditText

class FocusChangeListener(
    val text: EditText,
    val activity: AddToDoItemActivity
) :
    View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Losing focus does nothing.
        if (hasFocus) {
            AddToDoItemActivity.onEditTextActivated(activity, text)
        }
    }
}
