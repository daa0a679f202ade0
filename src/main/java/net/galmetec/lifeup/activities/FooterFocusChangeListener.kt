/*
 * Reacts to the sub-task footer input gaining or losing focus. While the input is focused, the
 * footer button shows a plain add icon and the extra add button appears. On blur, the circled icon
 * returns, the add button hides, and the activity is notified.
 */
package net.galmetec.lifeup.activities

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import net.galmetec.lifeup.R

class FooterFocusChangeListener(
    private val button: ImageButton,
    private val activity: AddTeamActivity,
    private val footerAddButton: ImageView
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            button.setImageResource(R.drawable.ic_baseline_add_24)
            footerAddButton.visibility = View.VISIBLE
        } else {
            button.setImageResource(R.drawable.ic_baseline_add_circle_outline_24)
            // `INVISIBLE` hides the button but keeps its layout space, so the footer does not
            // shift.
            footerAddButton.visibility = View.INVISIBLE
            activity.onFooterUnfocused()
        }
    }
}
