/*
 * Screen-side contract a presenter drives: a context, a loading dialog, a network-error notice,
 * and messages given as resource ids or text.
 */
package net.galmetec.lifeup.base

import android.content.Context
import androidx.annotation.StringRes

interface IMvpView {

    val viewContext: Context

    fun showLoadingDialog()
    fun dismissLoadingDialog()
    fun showNetworkErrorMessage()

    fun showMessage(@StringRes messageId:Int, isError: Boolean = false)
    fun showMessage(message: String, isError: Boolean = false)

}
