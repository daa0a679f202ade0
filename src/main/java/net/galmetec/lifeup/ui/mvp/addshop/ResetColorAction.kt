/*
 * Resets the activity's color state to black, using the same update path as ColorChangeCallback.
 */
package net.galmetec.lifeup.ui.mvp.addshop

import net.galmetec.lifeup.mvp.ui.activity.AddShopItemActivity
import android.graphics.Color

internal class ResetColorAction(
    private val activity: AddShopItemActivity,
) : () -> Unit {
    override fun invoke() {
        activity.getColorState().update(Color.BLACK)
    }
}
