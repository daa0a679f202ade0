package unnamed

import android.view.View
import android.widget.CompoundButton

/** Takes a switch that a dialog doesn't use out of its layout. */
fun CompoundButton.hideSwitch() {
    visibility = View.GONE
}
