package unnamed

import net.galmetec.lifeup.models.TaskModel

/** A calendar day page (CalendarPagerFragment): showTasks sets its list up, updateTasks fills it. */
interface CalendarView : MessageView {
    fun showTasks(list: List<TaskModel>)

    fun updateTasks(list: List<TaskModel>)
}
