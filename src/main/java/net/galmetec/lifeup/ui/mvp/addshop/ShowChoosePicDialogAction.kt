package net.galmetec.lifeup.ui.mvp.addshop

class ShowChoosePicDialogAction(
    private val activity: AddShopItemActivity
) : () -> Unit {
    /**
     * Forwards to the activity's picture chooser.
     */
    override fun invoke() {
        activity.showChoosePicDialog()
    }
}
