/*
 * Reruns the given PurchaseLimitUpdater on every checked-state change, ignoring the new state
 * itself.
 */
package net.galmetec.lifeup.mvp.ui.fragment

import android.widget.CompoundButton

internal class AutoUseCheckListener(private val updater: PurchaseLimitUpdater) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        updater()
    }
}
