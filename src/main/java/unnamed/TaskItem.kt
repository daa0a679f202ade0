package unnamed

import net.galmetec.lifeup.models.TaskModel

/** A task row of the to-do list, as the task's action menu names it: the list's SectionTaskModel. */
typealias TaskItem = SectionTaskModel

/** The row of a task (a copy added beside its source). */
fun TaskItem(taskModel: TaskModel): TaskItem = SectionTaskModel(ExtendTaskModel(taskModel))

/** The task of a task row; null on a category header. */
val TaskItem.taskModel: TaskModel?
    get() = extendTaskModel?.taskModel
