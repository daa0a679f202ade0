package net.galmetec.lifeup.ui.deprecated

import unnamed.ToDoServiceImpl
import unnamed.TodoService

object ObjectProvider : () -> TodoService {
    override fun invoke(): TodoService = ToDoServiceImpl.getInstance()
}
