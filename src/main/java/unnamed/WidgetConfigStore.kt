package unnamed

/** The task list that each home-screen task widget shows (-1, all lists, until one is picked). */
object WidgetConfigStore {
    private fun key(appWidgetId: Int) = "widgetCategoryId_$appWidgetId"

    fun setCategoryId(appWidgetId: Int, categoryId: Long) = Prefs.get().edit().putLong(key(appWidgetId), categoryId).apply()

    fun getCategoryId(appWidgetId: Int): Long = Prefs.get().getLong(key(appWidgetId), -1L)
}
