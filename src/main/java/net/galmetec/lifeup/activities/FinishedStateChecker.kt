/*
 * Reports whether the task with id 200 in TaskStore has finished.
 */
package net.galmetec.lifeup.activities

import unnamed.TaskStore

object FinishedStateChecker : () -> Boolean {
    override fun invoke(): Boolean = TaskStore.instance().getTaskById(200).hasFinished
}
