/*
 * Redraws this app's home-screen widgets by picking this package's providers from the installed
 * ones and sending each provider that has widgets an update broadcast with its widget ids. The two
 * other companion methods only call refresh under other names.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent

/** Asks every home-screen widget of this app to redraw, by sending each provider its update broadcast. */
class WidgetRefresher {
    companion object {
        fun refresh(context: Context) {
            // A null manager ends the refresh with nothing sent.
            val manager = AppWidgetManager.getInstance(context) ?: return
            manager.installedProviders.filter { it.provider.packageName == context.packageName }.forEach { info ->
                val ids = manager.getAppWidgetIds(info.provider)
                // A provider with no placed widget gets no broadcast; setComponent addresses each
                // broadcast to its own provider.
                if (ids.isNotEmpty()) {
                    context.sendBroadcast(
                        Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                            .setComponent(info.provider)
                            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                    )
                }
            }
        }

        fun updateWidgets(context: Context) = refresh(context)

        fun refreshAppWidgets(context: Context) = refresh(context)
    }
}
