/*
 * Closes the dialog, sets the activity's pending transition animations, asks the fragment's
 * listener to recreate the activity, and refreshes widgets with the application instance.
 */
package net.galmetec.lifeup.ui.deprecated

import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.LifeUpApplication

class DismissAndReloadAction(
    private val dialog: MaterialDialog,
    private val activity: FragmentActivity,
    private val fragment: SettingActivity.SettingDisplayFragment
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        activity.overridePendingTransition(R.anim.play_anim, R.anim.kill_anim)
        // Skipped silently when the fragment has no listener, though the widget refresh still
        // runs.
        fragment.listener?.recreateActivity()
        WidgetRefresher.refresh(LifeUpApplication.lifeUpApplication)

    }
}
