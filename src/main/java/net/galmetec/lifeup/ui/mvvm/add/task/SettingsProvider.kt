package net.galmetec.lifeup.ui.mvvm.add.task

import unnamed.ToDoServiceImpl
import unnamed.ToDoServiceImpl as TaskRepository

object SettingsProvider : () -> TaskRepository {
    override fun invoke(): TaskRepository {
        // Supplies the to-do service instance as the TaskRepository dependency.
        return ToDoServiceImpl.getInstance()
    }
}
