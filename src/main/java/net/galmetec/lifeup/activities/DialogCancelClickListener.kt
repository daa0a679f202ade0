/*
 * Cancels the wrapped alert dialog when any of its buttons is pressed, whichever one it is.
 */
package net.galmetec.lifeup.activities

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

class DialogCancelClickListener(
    private val alertDialog: AlertDialog
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, which: Int) {
        alertDialog.cancel()
    }
}
