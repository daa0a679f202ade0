/*
 * Applies a sample picture chosen in the sheet: the activity selects its iconName as the icon and
 * hides the picker.
 */
package net.galmetec.lifeup.mvp.ui.activity

import net.galmetec.lifeup.view.task.SampleIconSelectBottomSheetDialog

class SampleIconSelectedAction(private val owner: IconPickerClickListener) : (SampleIconSelectBottomSheetDialog.SamplePicture) -> Unit {
    override fun invoke(samplePicture: SampleIconSelectBottomSheetDialog.SamplePicture) {
        owner.activity.setSelectedIcon(samplePicture.iconName)
        owner.activity.setIconPickerVisible(false)
    }

}
