/*
 * Builds on the task scheme: TaskCallableImpl adds the task, the task is loaded by the id in that
 * result, then it is given its frequency and saved again.
 */
package unnamed

import android.content.Context
import android.content.Intent

/** lifeup://api/habit?todo=...[&frequency=1&...]: adds a repeating task (every frequency days) with add_task's parameters. */
class HabitCallableImpl : SchemeCallable {
    override val path = "habit"

    override suspend fun getResult(context: Context, param: CallParam): Intent? {
        val result = TaskCallableImpl().getResult(context, param) ?: return null
        val task = ToDoServiceImpl.getInstance().getTaskById(result.getLongExtra("id", 0L)) ?: return null
        task.taskFrequency = param.int("frequency") ?: 1
        return if (task.save()) result else null
    }
}
