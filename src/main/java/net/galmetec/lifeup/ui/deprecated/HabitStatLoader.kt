/*
 * Returns whether the service reports the activity's current task as hidden.
 */
package net.galmetec.lifeup.ui.deprecated

internal class HabitStatLoader(
    private val activity: ToDoItemDetailActivity
) {
    suspend fun load(): Boolean {
        return activity.todoService
            .checkTaskHidden(activity.taskId)
    }
}
