// Stand-in for the Yiban (campus network) sign-in screen: a sign-in service, not rebuilt. Like the
// QQ and Weibo sign-in stand-ins it answers cancel, so the sign-in screen stays as it was.
package net.galmetec.lifeup.ui.mvp.login.yb

import android.app.Activity
import android.os.Bundle

class YbLoginActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }
}
