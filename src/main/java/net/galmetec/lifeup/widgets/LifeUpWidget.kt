package net.galmetec.lifeup.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.RemoteViews
import net.galmetec.lifeup.R
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import unnamed.AppPrefs
import unnamed.ToDoServiceImpl

/**
 * The home-screen task widget: today's unfinished tasks under a header, in the light or dark
 * colours and the opacities that the widget settings keep; a tap opens the main screen.
 */
class LifeUpWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val tasks = ToDoServiceImpl.getInstance().getTodayTasks(false).map { it.content }
        val dark = AppPrefs.getSharedPreferences().getBoolean("isWidgetDarkTheme", false)
        val background = if (dark) Color.BLACK else Color.WHITE
        val textColor = if (dark && AppPrefs.getSharedPreferences().getBoolean("isWidgetDarkThemeWhiteIconAndFonts", false)) Color.WHITE
            else if (dark) Color.LTGRAY else Color.BLACK
        val open = PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val views = RemoteViews(context.packageName, R.layout.widget_life_up).apply {
            setInt(R.id.app_widget_layout, "setBackgroundColor", withAlpha(background, AppPrefs.getWidgetBackgroundAlpha()))
            setInt(R.id.app_widget_header, "setBackgroundColor", withAlpha(background, AppPrefs.getWidgetHeaderAlpha()))
            setTextColor(R.id.tv_widget_title, textColor)
            setTextColor(R.id.tv_widget_tasks, textColor)
            setTextViewText(R.id.tv_widget_tasks, if (tasks.isEmpty()) context.getString(R.string.widget_empty) else tasks.joinToString("\n"))
            setOnClickPendingIntent(R.id.app_widget_layout, open)
        }
        appWidgetManager.updateAppWidget(appWidgetIds, views)
    }

    private fun withAlpha(color: Int, alpha: Float): Int = (color and 0xFFFFFF) or ((alpha * 255).toInt() shl 24)
}
