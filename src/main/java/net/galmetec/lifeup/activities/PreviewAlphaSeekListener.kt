/*
 * Previews transparency while a seek bar moves: the 0–100 progress becomes the alpha byte of an
 * otherwise black background on the layout.
 */
package net.galmetec.lifeup.activities

import android.widget.LinearLayout
import android.widget.SeekBar

class PreviewAlphaSeekListener(
    private val layout: LinearLayout
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        val alpha = (progress.toDouble() / 100.0).toFloat()
        // Progress 100 gives 255, so colorAlpha shl 24 is 0xFF000000, fully opaque black. Progress
        // 0 gives fully transparent.
        val colorAlpha = (alpha * 255).toInt()
        layout.setBackgroundColor(colorAlpha shl 24)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
