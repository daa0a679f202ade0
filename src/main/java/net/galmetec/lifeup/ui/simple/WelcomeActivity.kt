package net.galmetec.lifeup.ui.simple

import android.content.Intent
import android.widget.Button
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.BaseActivity
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import unnamed.AppPreferences

/**
 * The first run's welcome. Starting from it ends the first run, so later starts open the main
 * screen directly; settings can show it again.
 */
class WelcomeActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_welcome

    override fun loadTask() {
        findViewById<Button>(R.id.btn_start).setOnClickListener {
            AppPreferences.isFirst.value = false
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }
}
