/*
 * Fills each placed shop widget with a list that ShopWidgetService serves, and points the title
 * and every row at the main screen. Each widget id gets its own service intent, and after each
 * update the list is marked changed so the service loads its rows again.
 */
package net.galmetec.lifeup.widgets.extra

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import net.galmetec.lifeup.R
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import unnamed.AchievementManager

/** The home-screen shop widget: the shop's items (ShopWidgetService); the title and a row open the app. */
class ShopWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        AchievementManager.notifyTask(5, 1) // a placed widget: "little assistant"
        // FLAG_MUTABLE lets each row's fill-in intent be merged into this template at
        // setPendingIntentTemplate.
        val open = PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        for (appWidgetId in appWidgetIds) {
            val service = Intent(context, ShopWidgetService::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // Intent equality ignores extras, so writing the intent into its own data keeps the
            // widgets' intents apart. Without it they would be treated as one adapter intent.
            service.data = android.net.Uri.parse(service.toUri(Intent.URI_INTENT_SCHEME))
            val views = RemoteViews(context.packageName, R.layout.widget_shop).apply {
                setRemoteAdapter(R.id.lv_widget_shop, service)
                setEmptyView(R.id.lv_widget_shop, R.id.tv_widget_tasks)
                setOnClickPendingIntent(R.id.tv_widget_title, open)
                setPendingIntentTemplate(R.id.lv_widget_shop, open)
            }
            appWidgetManager.updateAppWidget(appWidgetId, views)
            // Makes the service reload even when the widget already had an adapter.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.lv_widget_shop)
        }
    }
}
