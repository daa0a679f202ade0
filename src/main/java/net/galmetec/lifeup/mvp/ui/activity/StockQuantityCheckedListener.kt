/*
 * Hides the stock quantity field with an animation when the attached button becomes checked;
 * unchecking that button changes nothing here.
 */
package net.galmetec.lifeup.mvp.ui.activity

import android.view.View
import android.widget.CompoundButton
import com.google.android.material.textfield.TextInputLayout
import net.galmetec.lifeup.R
import unnamed.hideAnimated

class StockQuantityCheckedListener(private val view: View) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            // The field is looked up again inside the given view on each change rather than
            // stored.
            view.findViewById<TextInputLayout>(R.id.til_stock_quantity).hideAnimated()
        }
    }
}
