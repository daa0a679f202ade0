package net.galmetec.lifeup.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.RemoteViews
import kotlinx.coroutines.runBlocking
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.ui.simple.WidgetSelectCategoryActivity
import unnamed.AchievementManager
import unnamed.AppPrefs
import unnamed.ToDoServiceImpl
import unnamed.WidgetConfigStore

/**
 * The home-screen task widget: the unfinished tasks of the list it shows (WidgetConfigStore) under
 * a header with the list's name, in the light or dark colours and the opacities that the widget
 * settings keep. The title opens the main screen, the sort icon picks the list, a task finishes it
 * (a count task asks for its count, a punishment task asks first: WidgetSelectCategoryActivity).
 */
class LifeUpWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        AchievementManager.notifyTask(5, 1) // a placed widget: "little assistant"
        for (appWidgetId in appWidgetIds) appWidgetManager.updateAppWidget(appWidgetId, views(context, appWidgetId))
    }

    private fun views(context: Context, appWidgetId: Int): RemoteViews {
        val service = ToDoServiceImpl.getInstance()
        val categoryId = WidgetConfigStore.getCategoryId(appWidgetId)
        val tasks = runBlocking { service.getUncompletedTodoList(false, "", categoryId, false) }
        val dark = AppPrefs.getSharedPreferences().getBoolean("isWidgetDarkTheme", false)
        val background = if (dark) Color.BLACK else Color.WHITE
        val textColor = if (dark && AppPrefs.getSharedPreferences().getBoolean("isWidgetDarkThemeWhiteIconAndFonts", false)) Color.WHITE
            else if (dark) Color.LTGRAY else Color.BLACK
        val open = PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java), FLAGS)
        val pick = Intent(context, WidgetSelectCategoryActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        return RemoteViews(context.packageName, R.layout.widget_life_up).apply {
            setInt(R.id.app_widget_layout, "setBackgroundColor", withAlpha(background, AppPrefs.getWidgetBackgroundAlpha()))
            setInt(R.id.app_widget_header, "setBackgroundColor", withAlpha(background, AppPrefs.getWidgetHeaderAlpha()))
            setTextColor(R.id.tv_widget_title, textColor)
            setTextViewText(R.id.tv_widget_title, service.getCategoryName(categoryId))
            setOnClickPendingIntent(R.id.tv_widget_title, open)
            setOnClickPendingIntent(R.id.iv_widget_sort, PendingIntent.getActivity(context, -appWidgetId, pick, FLAGS))
            removeAllViews(R.id.ll_widget_tasks)
            for (task in tasks) addView(R.id.ll_widget_tasks, RemoteViews(context.packageName, R.layout.widget_task_item).apply {
                setTextViewText(R.id.tv_widget_task_item, task.content)
                setTextColor(R.id.tv_widget_task_item, textColor)
                setOnClickPendingIntent(R.id.tv_widget_task_item, finishIntent(context, task))
            })
            setTextColor(R.id.tv_widget_tasks, textColor)
            setTextViewText(R.id.tv_widget_tasks, context.getString(R.string.widget_empty))
            setViewVisibility(R.id.tv_widget_tasks, if (tasks.isEmpty()) View.VISIBLE else View.GONE)
        }
    }

    /** Request codes: a task's id, a widget's list picker its negative id. A count task asks for its count and a punishment task for a confirmation first; other tasks finish at once. */
    private fun finishIntent(context: Context, task: TaskModel): PendingIntent {
        val taskId = task.id ?: 0L
        if (task.taskCountExtraModel != null || task.isPunishmentTypeTask()) {
            val ask = Intent(context, WidgetSelectCategoryActivity::class.java).putExtra("taskId", taskId)
                .putExtra("isFromCountTask", task.taskCountExtraModel != null).putExtra("isPunishmentTask", task.isPunishmentTypeTask())
            return PendingIntent.getActivity(context, taskId.toInt(), ask, FLAGS)
        }
        val finish = Intent(context, FinishTaskIntentService::class.java).setAction(FinishTaskIntentService.ACTION_FINISH_TASK)
            .putExtra("taskId", taskId).putExtra("teamId", task.teamId)
        return PendingIntent.getService(context, taskId.toInt(), finish, FLAGS)
    }

    private fun withAlpha(color: Int, alpha: Float): Int = (color and 0xFFFFFF) or ((alpha * 255).toInt() shl 24)

    private companion object {
        const val FLAGS = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    }
}
