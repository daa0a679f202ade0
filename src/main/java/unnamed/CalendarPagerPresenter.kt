/*
 * Loads a calendar page's tasks from the task repository and hands each list to the attached view,
 * and builds per-day task-count marks for a month grid. Each load method launches in the
 * presenter's scope, queries the repository on the IO dispatcher, then calls updateTasks; a
 * detached (null) view simply drops the result. The to-do path also restarts repeatable tasks for
 * the chosen date, shifts their deadlines and filters out those past their target count.
 */
package unnamed

import unnamed.AppLogger as Logger
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.models.TaskTargetModel
import com.haibin.calendarview.Calendar as CalendarDay

class CalendarPagerPresenter :
    BasePresenter<CalendarView>(),
    CalendarPresenter {

    private val taskList: List<TaskModel> = ArrayList<TaskModel>()

    private val taskRepository = ToDoServiceImpl.getInstance()

    override fun loadDoneTasks(cal: Calendar) {
        scope.launch {
            val it = withContext(Dispatchers.IO) {
                taskRepository.getTasksOfMonth(cal)
            }

            view?.updateTasks(it)
        }
    }

    override fun loadTodoTasks(cal: Calendar) {
        Logger.info("get going task list, ${DateFormatHelper.getInstance().getDateOnlyFormat().format(cal.timeInMillis)}")

        scope?.launch {
            withContext(Dispatchers.IO) {
                val tList = taskRepository.getTasksForDateNoDone(cal)

                val result = mutableListOf<TaskModel>()

                tList.forEach {
                    var task: TaskModel? = it
                    // Only repeatable tasks whose frequency isn't -1 go through the restart and
                    // target check; all others are added unchanged.
                    if (!it.isNotRepeatable && it.taskFrequency != -1) {
                        var tt: TaskTargetModel? = null

                        //在重置时增加ddl时间（仅在ddl存在时）
                        it.id?.let { id ->
                            val t: Int = taskRepository.restartTask(
                                id,
                                cal.timeInMillis,
                                false
                            ) //在复位时增加DDL（仅ddl存在时）
                            it.taskExpireTime?.let { ddl ->
                                it.taskExpireTime =
                                    Date(ddl.time + t * TimeUtils.daysToMillis(1))//ddl增加一定天数
                                val targetRepository = TaskTargetRepository.getInstance()
                                val taskTargetId = it.taskTargetId
                                //重复任务超出目标次数时，剔除该任务
                                if (taskTargetId != null && it.taskFrequency > 0) {
                                    // Integer division: currentTimes 2, t 7, frequency 3 gives 2 +
                                    // 2 = 4, and the task survives only if no target is found or
                                    // its targetTimes is at least 4.
                                    val nextTimes = it.currentTimes + t / it.taskFrequency
                                    task = null
                                    tt = targetRepository.findTargetById(taskTargetId)
                                    if (tt == null || tt!!.targetTimes >= nextTimes) {
                                        task = it
                                    }
                                } else
                                    task = it
                            }

                        }
                        // Null here means the target check rejected the task, so it is skipped.
                        if (task == null) return@forEach
                    }

                    result.add(task!!)
                }

                // The filtered list is built on IO, so delivery switches to Main explicitly.
                withContext(Dispatchers.Main) {
                    view?.updateTasks(result)
                }
            }
        }

    }

    override fun start() {
        view?.showTasks(taskList)
    }

    override fun loadScheduledTasks(cal: Calendar) {
        scope.launch {
            val tList = withContext(Dispatchers.IO) {
                taskRepository.getTasksForDate(cal)
            }

            view?.updateTasks(tList)
        }
    }

    /** The month grid's marks: each day of the month that holds tasks, with their number. */
    override fun getSchemes(year: Int, month: Int, ignoreRepeatable: Boolean): HashMap<String, CalendarDay> {
        val schemes = HashMap<String, CalendarDay>()
        // clear() drops time fields, and month - 1 converts the caller's one-based month to
        // Calendar's zero-based one, e.g. 2 becomes February.
        val cal = Calendar.getInstance().apply { clear(); set(year, month - 1, 1) }
        // Runs synchronously on the caller's thread, one repository count per day of the month.
        for (day in 1..cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            cal.set(Calendar.DAY_OF_MONTH, day)
            // The flag is inverted: ignoreRepeatable true asks the count to leave repeatable tasks
            // out.
            val count = taskRepository.countTasksForDate(cal, !ignoreRepeatable)
            if (count == 0) continue
            val mark = CalendarDay().also { it.year = year; it.month = month; it.day = day; it.scheme = count.toString() }
            // Days with no tasks were skipped, so the map holds only days with a count.
            schemes[mark.toString()] = mark
        }
        return schemes
    }
}
