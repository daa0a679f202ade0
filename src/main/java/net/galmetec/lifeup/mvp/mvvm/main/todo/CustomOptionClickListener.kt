/*
 * On click, asks the ToolbarMenuListener's fragment to use the "custom" sort option, handing over
 * the optional bottom sheet dialog.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class CustomOptionClickListener(
    private val menuListener: ToolbarMenuListener,
    private val dialog: BottomSheetDialog?
) : View.OnClickListener {
    override fun onClick(it: View) {
        menuListener.fragment.setSortOption("custom", dialog)
    }
}
