/*
 * Sets a black layout background whose alpha follows the seek bar's 0–100 progress.
 */
package net.galmetec.lifeup.ui.deprecated

import android.widget.LinearLayout
import android.widget.SeekBar

internal class LayoutAlphaSeekListener(
    private val layout: LinearLayout
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Scales the percentage to a byte and truncates it: 50 becomes 127, 100 becomes 255.
        val alpha = ((progress / 100.0).toFloat() * 255).toInt()
        // Puts the alpha in the top byte and leaves the colour bits zero, so 127 gives 0x7F000000.
        layout.setBackgroundColor(alpha shl 24 or 0x00000000)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

    override fun onStopTrackingTouch(seekBar: SeekBar?) = Unit
}
