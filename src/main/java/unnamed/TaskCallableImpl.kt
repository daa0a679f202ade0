package unnamed

import android.content.Context
import android.content.Intent
import net.galmetec.lifeup.models.TaskModel
import java.util.Date

/**
 * lifeup://api/add_task?todo=...[&notes=...&coin=...&exp=...&skills=1,2&category=...]: adds a task to
 * the list (the one last picked on the add screen unless category is given), as the add screen saves it.
 */
class TaskCallableImpl : SchemeCallable {
    override val path = "add_task"

    override suspend fun getResult(context: Context, param: CallParam): Intent? {
        val task = TaskModel()
        task.content = param.requireString("todo")
        task.remark = param.string("notes").orEmpty()
        task.categoryId = param.long("category") ?: AppPrefs.get().getLong("categoryId", 0L)
        task.rewardCoin = param.long("coin") ?: 0L
        task.expReward = param.int("exp") ?: 0
        task.skillIds = param.string("skills")?.split(',')?.mapNotNull { it.trim().toLongOrNull() }.orEmpty()
        task.updateTime = Date()
        if (!task.save()) return null
        return Intent().putExtra("id", task.id ?: 0L)
    }
}
