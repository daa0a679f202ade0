/*
 * Loads the task by its required id and overwrites only the fields whose parameters are present.
 * It then stamps updateTime, saves the task, and returns its id in the Intent's "id" extra.
 */
package unnamed

import android.content.Context
import android.content.Intent
import java.util.Date

/** lifeup://api/edit_task?id=...[&todo=...&notes=...&coin=...&exp=...&category=...&frequency=...]: changes what is given of the task. */
class EditTaskCallableImpl : SchemeCallable {
    override val path = "edit_task"

    override suspend fun getResult(context: Context, param: CallParam): Intent? {
        val task = ToDoServiceImpl.getInstance().getTaskById(param.requireLong("id")) ?: return null
        param.string("todo")?.let { task.content = it }
        param.string("notes")?.let { task.remark = it }
        param.long("coin")?.let { task.rewardCoin = it }
        param.int("exp")?.let { task.expReward = it }
        param.long("category")?.let { task.categoryId = it }
        param.int("frequency")?.let { task.taskFrequency = it }
        task.updateTime = Date()
        // A failed save returns null, just as an unknown id does, so the caller cannot tell the
        // two apart.
        if (!task.save()) return null
        return Intent().putExtra("id", task.id ?: 0L)
    }
}
