/*
 * Fills a bottom sheet with the given view and a dismiss listener, which reads this object's
 * public listener and view.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog

class SortSheetSetup(
    val listener: ToolbarMenuListener,
    val view: View
) : Function1<BottomSheetDialog, Unit> {
    override fun invoke(sheet: BottomSheetDialog) {
        // Init sheet
        sheet.setOnDismissListener(SheetDismissListener(this))
        sheet.setContentView(view)
    }
}
