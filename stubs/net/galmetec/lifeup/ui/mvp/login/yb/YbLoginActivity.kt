// Stand-in for the Yiban (campus network) sign-in page: a sign-in service, not rebuilt. It runs the
// app's YbLoginPresenter as the sign-in screen would but opens no Yiban page: the page's answer is a
// code naming a stand-in Yiban account made up for this install (kept in the app's preferences).
package net.galmetec.lifeup.ui.mvp.login.yb

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import java.util.UUID
import unnamed.YbLoginPresenter
import unnamed.YbLoginView

class YbLoginActivity : Activity(), YbLoginView {
    private val presenter = YbLoginPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.onModelChanged(this)
        presenter.fetchYbLoginUrl()
    }

    /** The Yiban page signs the stand-in account in and hands back its code. */
    override fun showLoginUrl(url: String) {
        val account = getSharedPreferences("yb_stand_in_account", MODE_PRIVATE)
        if (!account.contains("code")) account.edit().putString("code", UUID.randomUUID().toString().replace("-", "")).commit()
        presenter.loginWithYbCode(account.getString("code", null))
    }

    override fun onAttributesLoaded() = end(RESULT_OK)

    override fun showLoginUrlError() = end(RESULT_CANCELED)

    override fun showLoginError() = end(RESULT_CANCELED)

    private fun end(result: Int) {
        setResult(result)
        finish()
    }

    override fun showLoadingDialog() {}

    override fun dismissLoadingDialog() {}

    override fun getContext2(): Context = this

    override fun refresh() {}

    override fun showError(e: Throwable) = showMessage(e.toString(), false)

    override fun showMessage(message: String, isLong: Boolean) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    override fun showMessageRes(resId: Int, isLong: Boolean) = showMessage(getString(resId), isLong)
}
