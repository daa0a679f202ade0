/*
 * A dialog action that resets widget transparency to a background alpha of 0.33 and a header alpha
 * of 0.06. It then refreshes the app widgets.
 */
package net.galmetec.lifeup.activities

import net.galmetec.lifeup.application.LifeUpApplication
import com.afollestad.materialdialogs.MaterialDialog
import unnamed.WidgetRefresher
import unnamed.WidgetSettings

object ResetWidgetDefaultsAction : (MaterialDialog) -> Unit {
    override fun invoke(it: MaterialDialog) {
        WidgetSettings.apply {
            setBackgroundAlpha(0.33f)
            setHeaderAlpha(0.06f)
        }
        WidgetRefresher.refreshAppWidgets(LifeUpApplication.lifeUpApplication)
    }
}
