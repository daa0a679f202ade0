/*
 * Supplies the task completion repository from RepositoryProvider each time this function object
 * is invoked.
 */
package net.galmetec.lifeup.ui.deprecated

import unnamed.RepositoryProvider
import unnamed.TaskCompletionRepository

object ComponentProvider : () -> TaskCompletionRepository {
    override fun invoke(): TaskCompletionRepository = RepositoryProvider.getTaskCompletionRepository()
}
