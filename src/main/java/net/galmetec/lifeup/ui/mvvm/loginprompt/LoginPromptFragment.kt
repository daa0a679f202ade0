/*
 * Shows a login prompt whose login button passes the work to the hosting activity's tencentLogin.
 */
package net.galmetec.lifeup.ui.mvvm.loginprompt

import net.galmetec.lifeup.databinding.FragmentLoginPromptBinding as LoginPromptBinding

import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.BaseActivity
import net.galmetec.lifeup.base.BaseFragment

/**
 * 用于提示用户登录的Fragment类。
 */
class LoginPromptFragment : BaseFragment<LoginPromptBinding>(LoginPromptInflater) {
    override fun getLayoutId() = R.layout.fragment_login_prompt

    /**
     * 设置视图的动作和交互逻辑
     */
    override fun setupActions() {
        withBinding {
            // This fragment has to sit in a BaseActivity, because otherwise the cast fails with
            // ClassCastException when the button is clicked.
            vb.btnLogin.SafeClickListener {
                (requireActivity() as BaseActivity).tencentLogin()
            }
        }
    }
}
