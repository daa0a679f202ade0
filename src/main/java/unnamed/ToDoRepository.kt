package unnamed

import net.galmetec.lifeup.models.TaskModel

/**
 * To-do list operations beside the task queries of TaskRepository: guide flag, pomodoro task,
 * custom order, deadlines and giving up.
 */
interface ToDoRepository {
    fun isGuidePending(): Boolean

    fun setGuidePending(pending: Boolean)

    fun clearUserData()

    fun savePomodoroTask(id: Long?, message: String?)

    fun saveCustomSort(list: List<ExtendTaskModel>)

    suspend fun updateDeadlineTime(taskModels: List<TaskModel>, updateDeadline: DeadlineUpdate)

    suspend fun giveUpLocalTaskOrTeamTask(model: TaskModel): Result2<TaskModel>
}
