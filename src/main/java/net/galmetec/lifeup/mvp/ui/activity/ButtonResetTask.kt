/*
 * Re-enables clicks on a button by posting to its UI thread when the timer fires.
 */
package net.galmetec.lifeup.mvp.ui.activity

import androidx.appcompat.widget.AppCompatButton
import java.util.TimerTask

class ButtonResetTask(private val button: AppCompatButton?) : TimerTask() {
    override fun run() {
        button?.let { b -> b.post { b.isClickable = true } }
    }
}
