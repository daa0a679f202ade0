package net.galmetec.lifeup.ui.mvvm.pomodoro.settings

import android.os.Bundle
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.BaseActivity
import net.galmetec.lifeup.mvp.mvvm.pomodoro.settings.PomoSettingsFragment

/**
 * The pomodoro settings: the first commit's page PomoSettingsFragment (phase lengths, vibration,
 * a tomato's price and experience, the launcher shortcut, the background guide).
 */
class PomodoroSettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.pomo_settings)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, PomoSettingsFragment())
                .commit()
        }
    }
}
