package net.galmetec.lifeup.mvp.mvvm.main.todo

import unnamed.ToDoDialog

object ToDoDialogFactory : Function0<ToDoDialog> {
    override fun invoke(): ToDoDialog = ToDoDialog()
}
