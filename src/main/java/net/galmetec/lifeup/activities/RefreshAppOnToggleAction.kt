/*
 * A toggle action that ignores the Boolean it receives and refreshes the app widgets using the
 * application instance.
 */
package net.galmetec.lifeup.activities

import net.galmetec.lifeup.application.LifeUpApplication
import unnamed.WidgetRefresher

object RefreshAppOnToggleAction : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        WidgetRefresher.refreshAppWidgets(LifeUpApplication.lifeUpApplication)
    }
}
