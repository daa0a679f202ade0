/*
 * Callback for the sample icon picker. It stores the chosen picture's name as the activity's
 * sample icon name and sets the picker's visibility flag to false.
 */
package net.galmetec.lifeup.ui.mvp.addshop

import net.galmetec.lifeup.mvp.ui.activity.AddShopItemActivity
import net.galmetec.lifeup.view.task.SampleIconSelectBottomSheetDialog

class SamplePictureSelectedAction(
    private val activity: AddShopItemActivity
) : (SampleIconSelectBottomSheetDialog.SamplePicture) -> Unit {
    override fun invoke(samplePicture: SampleIconSelectBottomSheetDialog.SamplePicture) {
        activity.run {
            sampleIconName = samplePicture.name
            isSamplePickerVisible = false
        }
    }
}
