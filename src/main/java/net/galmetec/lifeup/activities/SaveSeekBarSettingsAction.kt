/*
 * Reads the background and header seek bars from the custom view of the dialog given at
 * construction. It turns each 0–100 progress into a fraction and stores it in WidgetSettings, then
 * refreshes the app widgets.
 */
package net.galmetec.lifeup.activities

import android.widget.SeekBar
import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.LifeUpApplication
import com.afollestad.materialdialogs.MaterialDialog
import unnamed.WidgetRefresher
import unnamed.WidgetSettings
import com.afollestad.materialdialogs.customview.getCustomView

class SaveSeekBarSettingsAction(
    private val show: MaterialDialog
) : (MaterialDialog) -> Unit {
    /**
     * Views come from show, the constructor's dialog, not from the dialog passed to invoke.
     */
    override fun invoke(it: MaterialDialog) {
        show.getCustomView().findViewById<SeekBar>(R.id.seek_bar_background)
            .progress
            .toFloat()
            .div(100f)
            .let { if (it in 0.0..1.0) WidgetSettings.setBackgroundAlpha(it) }
        show.getCustomView().findViewById<SeekBar>(R.id.seek_bar_header)
            .progress
            .toFloat()
            .div(100f)
            .let { if (it in 0.0..1.0) WidgetSettings.setHeaderAlpha(it) }
        // The refresh runs even when neither value was stored.
        WidgetRefresher.refreshAppWidgets(LifeUpApplication.lifeUpApplication)
    }
}
