package net.galmetec.lifeup.ui.mvvm.add.task

import unnamed.TaskRepository
import unnamed.ToDoServiceImpl

object SettingsProvider : () -> TaskRepository {
    override fun invoke(): TaskRepository {
        // Supplies the to-do service instance as the TaskRepository dependency.
        return ToDoServiceImpl.getInstance()
    }
}
