/*
 * Returns a copy of the task list with one extra entry for each task that starts in the future and
 * has a completed lastTaskModel. The list is sorted by taskStatus, and tasks with status 1 are
 * sorted by endDate, newest first.
 */
package unnamed

import net.galmetec.lifeup.models.TaskModel

fun processLastCompleted(arrayList: List<TaskModel>): List<TaskModel> {
    val result = ArrayList<TaskModel>()

    // Orders by taskStatus ascending; within status 1, later endDate first and a null endDate
    // last.
    fun compare(taskModel: TaskModel, taskModel2: TaskModel) =
        if (taskModel.taskStatus != taskModel2.taskStatus) {
            taskModel.taskStatus.compareTo(taskModel2.taskStatus)
        } else {
            if (taskModel.taskStatus == 1 && taskModel.taskStatus == taskModel2.taskStatus) {
                compareValues(taskModel2.endDate, taskModel.endDate)
            } else {
                0
            }
        }

    arrayList.forEach {
        // The start time is compared with the current clock for each task, so the result depends
        // on when this runs.
        if (it.startTimeSafely.time > System.currentTimeMillis()) {
            val lastTaskModel = it.lastTaskModel
            // A missing last model, or one marked deleted (isDeleteRecord 1), adds nothing.
            if (lastTaskModel?.taskStatus == 1 && lastTaskModel.isDeleteRecord != 1) {
                result.add(lastTaskModel)
            }
        }
    }
    val duplicatedArrayList = arrayList.toMutableList()
    duplicatedArrayList.addAll(result)
    // The sort is stable, so equal-status tasks other than status 1 keep their order, with added
    // last models after the originals.
    duplicatedArrayList.sortWith { o1: TaskModel, o2: TaskModel ->
        compare(o1, o2)
    }
    return duplicatedArrayList
}
