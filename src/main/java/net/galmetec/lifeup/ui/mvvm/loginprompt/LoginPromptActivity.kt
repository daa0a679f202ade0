package net.galmetec.lifeup.ui.mvvm.loginprompt

import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.BaseActivity2
import net.galmetec.lifeup.databinding.ActivityLoginPromptBinding

/** The screen that asks a signed-out user to sign in: it shows [LoginPromptFragment]. */
class LoginPromptActivity : BaseActivity2<ActivityLoginPromptBinding>(
    bindingInflater = ActivityLoginPromptBinding::inflate
) {
    override fun shouldRequireLogin(): Boolean = false

    override fun setupViews() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container_login_prompt, LoginPromptFragment())
            .commit()
    }
}
