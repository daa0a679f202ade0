/*
 * Click listener that builds and shows a new shop item picker bottom sheet on each click. Through
 * ShopItemSelectedCallback, the picked item's id goes into the shared selectedItemId holder and
 * its name goes into the apply view's shop item field.
 */
package net.galmetec.lifeup.ui.mvp.addshop

import android.view.View
import android.widget.EditText
import kotlin.jvm.internal.Ref
import net.galmetec.lifeup.mvp.ui.activity.AddShopItemActivity
import net.galmetec.lifeup.view.task.ShopItemSelectBottomSheetDialog

class ShopItemClickListener(
    private val text: EditText,
    private val activity: AddShopItemActivity,
    private val selectedItemId: Ref.ObjectRef<Long?>,
    private val applyView: View
) : View.OnClickListener {
    override fun onClick(view: View) {
        ShopItemSelectBottomSheetDialog(
            false,
            activity,
            activity
        ).setSelectedCallback(
            activity,
            ShopItemSelectedCallback(selectedItemId, applyView)
        ).show()
    }
}
