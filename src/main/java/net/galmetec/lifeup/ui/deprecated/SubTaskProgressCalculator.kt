/*
 * Gives the current task's subtask completion as a whole percentage.
 */
package net.galmetec.lifeup.ui.deprecated

internal class SubTaskProgressCalculator(
    private val activity: ToDoItemDetailActivity
) {
    fun calculate(): Int {
        val completed = activity.subTaskService.countCompletedSubTasks(activity.taskId)
        val total = activity.subTaskService.countSubTasks(activity.taskId)
        // A task with no subtasks reports 0, which also avoids dividing by zero.
        if (total == 0) {
            return 0
        }
        // Integer division rounds down: 2 of 3 done gives 66.
        return completed * 100 / total
    }
}
