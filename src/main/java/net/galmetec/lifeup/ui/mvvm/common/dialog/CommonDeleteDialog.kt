package net.galmetec.lifeup.ui.mvvm.common.dialog

import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import net.galmetec.lifeup.R
import unnamed.BaseDialog

/** Asks before a delete: the message names what goes; its delete button runs the confirmed action. */
class CommonDeleteDialog(context: Context, owner: LifecycleOwner?, @StringRes private val messageRes: Int) :
    BaseDialog(context, owner) {

    override fun getContentRes(): Int? = messageRes

    fun onConfirm(action: () -> Unit): CommonDeleteDialog {
        setPositiveButton(R.string.delete) { action() }
        setNegativeButton(R.string.cancel, null)
        return this
    }
}
