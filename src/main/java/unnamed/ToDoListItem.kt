package unnamed

import net.galmetec.lifeup.models.TaskModel

/** A row of the to-do list as the drag rule reads it: a task ([taskItem]) or a list's header ([section]). */
interface ToDoListItem {
    val taskItem: ToDoTaskItem?
    val section: ToDoSection?
}

/** A task row's task. */
interface ToDoTaskItem {
    val taskModel: TaskModel
}

/** A list's header row. */
interface ToDoSection
