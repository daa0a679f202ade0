/*
 * Reads the background and header seek bars from the dialog's custom view, turns each 0–100 value
 * into a 0–1 alpha, saves the values that are in range, and then refreshes every widget.
 */
package net.galmetec.lifeup.ui.deprecated

import android.widget.SeekBar
import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.LifeUpApplication
import com.afollestad.materialdialogs.MaterialDialog as DialogBuilder
import unnamed.FeatureFlags2
import unnamed.WidgetRefresher
import com.afollestad.materialdialogs.customview.getCustomView

internal class WidgetAlphaSaver(private val showDialog: DialogBuilder) : (DialogBuilder) -> Unit {
    override fun invoke(it: DialogBuilder) {
        // Reads from the dialog given to the constructor, not the one passed in. Progress 33
        // becomes 0.33.
        val bgAlpha = showDialog.getCustomView()
            .findViewById<SeekBar>(R.id.seek_bar_background)
            .progress
            .toFloat() / 100.0f
        // An out-of-range value is skipped and the stored alpha stays as it was. The refresh below
        // still runs.
        if (bgAlpha.toDouble() in 0.0..1.0) {
            FeatureFlags2.setAppWidgetBgAlpha(bgAlpha)
        }

        val headerAlpha = showDialog.getCustomView()
            .findViewById<SeekBar>(R.id.seek_bar_header)
            .progress
            .toFloat() / 100.0f
        if (headerAlpha.toDouble() in 0.0..1.0) {
            FeatureFlags2.setAppWidgetHeaderAlpha(headerAlpha)
        }

        WidgetRefresher.updateWidgets(LifeUpApplication.getLifeUpApplication())
    }
}
