/*
 * Handles a pick from a color list dialog. The picked index selects a theme color set, whose
 * primary and accent colors go into a ThemeEngine edit. Once that edit is applied to the activity,
 * the callback closes the dialog, sets the transition, restarts the activity through the settings
 * fragment's listener and refreshes the app widgets.
 */
package net.galmetec.lifeup.activities

import androidx.fragment.app.FragmentActivity
import net.galmetec.lifeup.application.LifeUpApplication
import unnamed.ActionRecorder
import com.afollestad.materialdialogs.MaterialDialog
import unnamed.ThemeColorProvider
import unnamed.ThemeEngine
import unnamed.WidgetRefresher

internal class ColorPickedHandler(
    private val activity: FragmentActivity,
    private val fragment: SettingActivity.SettingDisplayFragment,
    private val colors: IntArray,
    private val initColor: Int
) : (MaterialDialog, Int) -> Unit {
    override fun invoke(dialog: MaterialDialog, which: Int) {
        ActionRecorder.record(11)
        val nightModeString = ThemeColorProvider.getThemeColors(which)
        val theme = ThemeEngine.getInstance().edit()
        theme.setPrimaryColor(nightModeString.primaryColor())
        theme.setAccentColor(nightModeString.accentColor())

        // Dismissing, restarting and refreshing are passed as the callback to applyTo, so they run
        // when applyTo invokes it, not straight after the edit.
        theme.applyTo(activity) {
            dialog.dismiss()

            activity.overridePendingTransition(2130771998, 2130772000)

            // listener is nullable: with no listener the activity is not restarted, but the
            // widgets are still refreshed.
            fragment.listener?.restartActivity()
            WidgetRefresher.refreshAppWidgets(LifeUpApplication.lifeUpApplication)
        }
    }
}
