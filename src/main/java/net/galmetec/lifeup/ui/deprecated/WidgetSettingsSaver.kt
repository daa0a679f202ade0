/*
 * Ignores the enabled flag and only asks every app widget to redraw.
 */
package net.galmetec.lifeup.ui.deprecated

import net.galmetec.lifeup.application.LifeUpApplication
import unnamed.WidgetRefresher

internal object WidgetSettingsSaver : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        WidgetRefresher.updateWidgets(LifeUpApplication.getLifeUpApplication())
    }
}
