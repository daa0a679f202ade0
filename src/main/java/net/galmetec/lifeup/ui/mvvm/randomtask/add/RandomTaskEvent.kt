package net.galmetec.lifeup.ui.mvvm.randomtask.add

import net.galmetec.lifeup.datasource.network.vo.AddRandomTaskVO

/** What the add screen tells the random-task page: a task was posted, or an edited one was saved. */
sealed class RandomTaskEvent {
    object Success : RandomTaskEvent()
    data class Update(val taskId: Long, val vo: AddRandomTaskVO) : RandomTaskEvent()
}
