/*
 * Supplies a new, empty mutable list of task items on every call.
 */
package net.galmetec.lifeup.fragment

import unnamed.TaskItem

object EmptyTaskItemsProvider : () -> MutableList<TaskItem> {
    override fun invoke(): MutableList<TaskItem> = mutableListOf<TaskItem>()
}
