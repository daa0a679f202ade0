/*
 * However the sort sheet is dismissed, this hands its content view back to the fragment's dismiss
 * handler.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

import android.content.DialogInterface

class SheetDismissListener(
    private val sheetSetup: SortSheetSetup
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        sheetSetup.listener.fragment.onSortDialogDismissed(sheetSetup.view)
    }
}
