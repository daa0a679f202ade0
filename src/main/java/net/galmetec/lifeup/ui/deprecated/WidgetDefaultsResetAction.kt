/*
 * Puts the widget background and header alphas back to their fixed defaults, 0.33 and 0.06, and
 * then refreshes the widgets.
 */
package net.galmetec.lifeup.ui.deprecated

import net.galmetec.lifeup.application.LifeUpApplication
import com.afollestad.materialdialogs.MaterialDialog as DialogBuilder
import unnamed.FeatureFlags2
import unnamed.WidgetRefresher

internal object WidgetDefaultsResetAction : (DialogBuilder) -> Unit {
    override fun invoke(it: DialogBuilder) {
        FeatureFlags2.setAppWidgetBgAlpha(0.33f)
        FeatureFlags2.setAppWidgetHeaderAlpha(0.06f)
        WidgetRefresher.updateWidgets(LifeUpApplication.getLifeUpApplication())
    }
}
