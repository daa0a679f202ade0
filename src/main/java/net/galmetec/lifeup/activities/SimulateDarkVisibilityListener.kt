/*
 * Shows the dark-simulation view while the switch is checked and hides it otherwise.
 */
package net.galmetec.lifeup.activities

import android.view.View
import android.widget.CompoundButton

class SimulateDarkVisibilityListener(
    private val viewSimulateDark: View
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            viewSimulateDark.visibility = View.VISIBLE
        } else {
            // INVISIBLE, not GONE, keeps the view's space in the layout, so surrounding views
            // don't shift on toggle.
            viewSimulateDark.visibility = View.INVISIBLE
        }
    }
}
