/*
 * Passes each picked color int to the activity's color state, as a plain function callback.
 */
package net.galmetec.lifeup.ui.mvp.addshop

import net.galmetec.lifeup.mvp.ui.activity.AddShopItemActivity

internal class ColorChangeCallback(
    private val activity: AddShopItemActivity,
) : (Int) -> Unit {
    override fun invoke(color: Int) {
        activity.getColorState().update(color)
    }
}
