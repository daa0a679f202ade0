/*
 * Suspends while collecting the view model's skill flow, passing each emitted list to the
 * activity's adapter.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

suspend fun observeTasksCoroutine(
    model: AddTaskViewModel,
    activity: AddToDoItemActivity
) {
    model.skillItemsFlow.collect(TaskListCollector(activity))
}
