/*
 * No-argument action that asks the activity to show its picture choice dialog on each call.
 */
package net.galmetec.lifeup.ui.mvp.addshop

import net.galmetec.lifeup.mvp.ui.activity.AddShopItemActivity

class ShowChoosePicDialogAction(
    private val activity: AddShopItemActivity
) : () -> Unit {
    override fun invoke() {
        activity.showChoosePicDialog()
    }
}
