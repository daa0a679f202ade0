/*
 * Returns the RepositoryProvider singleton as a TaskCompletionRepository each time it is invoked
 * as a function.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import unnamed.RepositoryProvider
import unnamed.TaskCompletionRepository

object TaskRepositoryProvider : () -> TaskCompletionRepository {
    override fun invoke(): TaskCompletionRepository {
        return RepositoryProvider.getInstance()
    }
}
