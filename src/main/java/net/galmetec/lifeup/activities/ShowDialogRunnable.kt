/*
 * Runnable that shows the wrapped dialog each time it runs.
 */
package net.galmetec.lifeup.activities

import com.afollestad.materialdialogs.MaterialDialog

class ShowDialogRunnable(private val dialog: MaterialDialog) : Runnable {
    override fun run() = dialog.show()
}
