/*
 * Theme list callback that notifies AchievementManager, looks up the palette entry for the chosen
 * position, and sets its primary and accent colors on the theme editor. It then calls applyTheme
 * with a DismissAndReloadAction built from the same dialog, activity and fragment.
 */
package net.galmetec.lifeup.ui.deprecated

import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog

class ThemeChangeDialogHandler(
    private val activity: FragmentActivity,
    private val fragment: SettingActivity.SettingDisplayFragment
) : (MaterialDialog, Int) -> Unit {

    override fun invoke(dialog: MaterialDialog, position: Int) {
        AchievementManager.notifyEvent(11)
        val themeConfig = ThemeColorPalette.selectTheme(position)
        val themeBuilder = AppThemeManager.getInstance().edit()
        themeBuilder.setPrimaryColor(themeConfig.primaryColor)
        themeBuilder.setAccentColor(themeConfig.accentColor)
        themeBuilder.applyTheme(activity, DismissAndReloadAction(dialog, activity, fragment))
    }
}
