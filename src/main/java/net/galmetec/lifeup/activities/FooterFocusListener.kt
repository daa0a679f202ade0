/*
 * Toggles a footer between editing and idle states as focus changes: while focused, the button
 * opens the bottom input and the add button shows; on blur, the input is committed and the icon
 * becomes save.
 */
package net.galmetec.lifeup.activities

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import net.galmetec.lifeup.R

class FooterFocusListener(private val button: ImageButton, private val activity: AddToDoItemActivity, private val footerAddButton: ImageView) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if(hasFocus){
            button.setImageResource(R.drawable.ic_radio_button_unchecked_gray_24dp)
            footerAddButton.visibility = View.VISIBLE
            button.setOnClickListener {
                activity.showBottomInput(true)
            }
        }else{
            button.setImageResource(R.drawable.ic_save_gray_24dp)
            footerAddButton.visibility = View.INVISIBLE
            activity.commitFooterInput()
            // Clearing the listener leaves the save icon with no click action.
            button.setOnClickListener(null)
        }
    }

}
