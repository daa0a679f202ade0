/*
 * Supplies the task repository from AppContainer, looked up on every call.
 */
package net.galmetec.lifeup.activities

import unnamed.AppContainer
import unnamed.TaskRepository

object ManagerProvider : () -> TaskRepository {
    override fun invoke(): TaskRepository = AppContainer.taskRepository()
}
