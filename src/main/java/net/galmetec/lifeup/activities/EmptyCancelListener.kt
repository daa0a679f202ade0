/*
 * Cancel listener that ignores the cancel event and does nothing.
 */
package net.galmetec.lifeup.activities

import android.content.DialogInterface

object EmptyCancelListener : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) = Unit
}
