package unnamed

import android.content.Context
import net.galmetec.lifeup.models.TaskModel

/** The task operations that the finishing view model and the settings call on the task service. */
interface TaskService {
    /** Sets the task reminders up again, after the reminder method changed. */
    fun initialize(context: Context)

    suspend fun completeTask(taskId: Long?, immediately: Boolean): TaskModel

    fun isTaskCompleted(taskId: Long?): Boolean

    fun deleteTask(taskId: Long?): Boolean

    fun updateProgress(taskId: Long?, progress: Float): Boolean
}
