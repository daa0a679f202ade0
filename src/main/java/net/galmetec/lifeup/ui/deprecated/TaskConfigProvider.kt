package net.galmetec.lifeup.ui.deprecated

import unnamed.ToDoServiceImpl
import unnamed.ToDoServiceImpl as TodoService

internal object TaskConfigProvider : Function0<TodoService> {
    override fun invoke(): TodoService = ToDoServiceImpl.getInstance()
}
