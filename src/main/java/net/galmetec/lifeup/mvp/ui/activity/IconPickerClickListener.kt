package net.galmetec.lifeup.mvp.ui.activity

import android.view.View
import net.galmetec.lifeup.view.task.SampleIconSelectBottomSheetDialog

class IconPickerClickListener(val activity: AddShopItemActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Every click builds a new sheet and callbacks; each callback reaches activity through
        // this listener.
        val sampleIconSelectedCallback = SampleIconSelectedAction(this)
        val showPickFileCallback = ShowChoosePicDialogAction(this)
        val copyCallback = PickedFileCopyAction(this)
        SampleIconSelectBottomSheetDialog(activity)
            .setListeners(sampleIconSelectedCallback, showPickFileCallback, copyCallback).show()
    }
}
