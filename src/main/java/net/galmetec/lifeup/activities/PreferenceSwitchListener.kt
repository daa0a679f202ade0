/*
 * Writes a switch's checked state under a preference key, stored negated when inverted is true. It
 * then passes the state as the switch reports it, never negated, to the callback.
 */
package net.galmetec.lifeup.activities

import android.content.SharedPreferences
import android.widget.CompoundButton

class PreferenceSwitchListener(
    private val inverted: Boolean,
    private val editor: SharedPreferences.Editor?,
    private val key: String,
    private val listener: (Boolean) -> Unit
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (inverted) {
            editor?.putBoolean(key, !isChecked)
        } else {
            editor?.putBoolean(key, isChecked)
        }
        // With a null editor nothing is stored, yet the listener still runs.
        editor?.apply()
        listener.invoke(isChecked)
    }
}
