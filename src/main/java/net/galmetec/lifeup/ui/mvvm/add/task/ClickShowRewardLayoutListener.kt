/*
 * Click handler that passes the activity's til_complete_reward input layout to onShowMenuClick.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import net.galmetec.lifeup.R

internal class ClickShowRewardLayoutListener(
    private val text: EditText,
    private val activity: AddToDoItemActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The layout is looked up on each click rather than once when the listener is built.
        activity.onShowMenuClick(activity.findViewById<TextInputLayout>(R.id.til_complete_reward))
    }
}
