package net.galmetec.lifeup.ui.mvvm.pomodoro.settings

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.BaseActivity

/**
 * The pomodoro settings: phase lengths, work phases before a long break, a tomato's price and
 * experience, stored in the app's preferences where PomodoroPrefs and TomatoStats read them.
 */
class PomodoroSettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.pomo_settings)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, SettingsFragment())
                .commit()
        }
    }

    class SettingsFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.pomo_preference, rootKey)
        }

        override fun onDisplayPreferenceDialog(preference: Preference) {
            if (preference is NumberPickerDialogPreference) {
                val dialog = NumberPickerDialogFragment.newInstance(preference)
                @Suppress("DEPRECATION")
                dialog.setTargetFragment(this, 0)
                dialog.show(parentFragmentManager, NumberPickerDialogFragment::class.java.name)
            } else {
                super.onDisplayPreferenceDialog(preference)
            }
        }
    }
}
