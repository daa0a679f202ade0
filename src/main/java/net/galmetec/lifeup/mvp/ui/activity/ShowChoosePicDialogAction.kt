/*
 * Asks the owner's activity to show the choose-picture dialog.
 */
package net.galmetec.lifeup.mvp.ui.activity

class ShowChoosePicDialogAction(private val owner: IconPickerClickListener) : () -> Unit {
    override fun invoke() {
        owner.activity.showChoosePicDialog()
    }

}
