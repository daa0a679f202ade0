/*
 * Focus handler that, on gaining focus, passes the activity's til_complete_reward input layout to
 * onShowMenuClick; focus loss does nothing.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import net.galmetec.lifeup.R

internal class FocusShowRewardLayoutListener(
    private val text: EditText,
    private val activity: AddToDoItemActivity
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            // The layout is looked up again on each focus gain rather than stored.
            activity.onShowMenuClick(activity.findViewById<TextInputLayout>(R.id.til_complete_reward))
        }
    }
}
