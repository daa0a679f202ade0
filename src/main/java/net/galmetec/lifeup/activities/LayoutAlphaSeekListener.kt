/*
 * Turns a 0–100 seek bar position into a black background color on the layout, using the position
 * as the alpha.
 */
package net.galmetec.lifeup.activities

import android.widget.LinearLayout
import android.widget.SeekBar

class LayoutAlphaSeekListener(
    private val layout: LinearLayout
) : SeekBar.OnSeekBarChangeListener {
    /**
     * For example, progress 50 gives 0.5 × 255 = 127.5, truncated to 127, shifted into the top
     * byte as 0x7F000000, with RGB left at zero.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        //  透明度 0-100%
        layout.setBackgroundColor((((progress.toDouble() / 100.0).toFloat() * 255).toInt() shl 24))
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
