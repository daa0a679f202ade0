/*
 * Opens the sample-icon bottom sheet on click. It is given three callbacks: one for a chosen
 * sample picture, one to show the pick-file dialog and one for file copying. The shown sheet is
 * kept in activity.iconPicker, which each click overwrites.
 */
package net.galmetec.lifeup.mvp.ui.activity

import android.view.View
import net.galmetec.lifeup.ui.mvp.addshop.FileCopyCallback
import net.galmetec.lifeup.ui.mvp.addshop.SamplePictureSelectedAction
import net.galmetec.lifeup.ui.mvp.addshop.ShowChoosePicDialogAction
import net.galmetec.lifeup.view.task.SampleIconSelectBottomSheetDialog

class IconPickerClickListener(val activity: AddShopItemActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Every click builds a new sheet and callbacks; each callback reaches the activity.
        val sampleIconSelectedCallback = SamplePictureSelectedAction(activity)
        val showPickFileCallback = ShowChoosePicDialogAction(activity)
        val copyCallback = FileCopyCallback(activity)
        activity.iconPicker = SampleIconSelectBottomSheetDialog(activity)
            .createDialog(sampleIconSelectedCallback, showPickFileCallback, copyCallback).apply { show() }
    }
}
