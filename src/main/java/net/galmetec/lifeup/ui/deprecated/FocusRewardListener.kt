/*
 * Focus listener for the add-item screen: when its view gains focus, it looks up the
 * completion-reward input layout and passes it to the activity's focusRewardLayout.
 */
package net.galmetec.lifeup.ui.deprecated

import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import net.galmetec.lifeup.R

class FocusRewardListener(val editText: EditText, val activity: AddToDoItemActivity) :
    View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Only gaining focus acts; losing focus is ignored.
        if (hasFocus) {
            val layout = activity.findViewById<View>(R.id.til_complete_reward) as TextInputLayout
            activity.focusRewardLayout(layout)
        }
    }
}
