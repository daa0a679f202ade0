/*
 * A no-argument supplier that returns AppContainer.getTaskRepository() on each call.
 */
package net.galmetec.lifeup.activities

import unnamed.AppContainer
import unnamed.TaskRepository

object TaskSettingsFactory : () -> TaskRepository {
    override fun invoke(): TaskRepository = AppContainer.getTaskRepository()
}
