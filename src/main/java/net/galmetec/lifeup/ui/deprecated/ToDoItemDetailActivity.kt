package net.galmetec.lifeup.ui.deprecated

import android.os.Bundle
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import java.util.Calendar
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.BaseActivity
import net.galmetec.lifeup.models.TaskModel
import unnamed.SubTaskRepository
import unnamed.countTotalTomatoesAndTimeSuspend

/**
 * A task's detail screen (opened with the task id as extra `id`): its content and notes and, unless
 * its list is hidden, its statistics over its repetitions: completions today, this week, month,
 * year and in all, the current streak, pomodoros and focus minutes, the done share of its
 * sub-tasks and today's completions. Back closes it with RESULT_OK, so the history refreshes the row.
 */
class ToDoItemDetailActivity : BaseActivity() {

    internal val todoService by lazy(TaskConfigProvider)

    internal val subTaskService: SubTaskRepository = SubTaskRepository.companion.instance

    internal var taskId: Long = -1L

    internal var taskModel: TaskModel? = null

    override fun getLayoutId(): Int = R.layout.activity_todo_item_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setTitle(R.string.title_activity_to_do_item_detail)
        onBackPressedDispatcher.addCallback(this) { FinishWithResultAction(this@ToDoItemDetailActivity).invoke() }
        taskId = intent.getLongExtra("id", -1L)
        val task = todoService.getTaskById(taskId)
        taskModel = task
        findViewById<TextView>(R.id.tw_task_content).text = task?.content
        findViewById<TextView>(R.id.tv_task_remark).text = task?.remark
        if (task != null) lifecycleScope.launch { showStatistics() }
    }

    private suspend fun showStatistics() {
        if (HabitStatLoader(this).load()) return
        todoService.getTaskTitleAsync(taskId)?.let {
            findViewById<TextView>(R.id.tv_repeat_stat).text = getString(
                R.string.detail_repeat_stat, it.todayTimes, it.weekTimes, it.monthTimes, it.yearTimes, it.totalTimes
            )
        }
        findViewById<TextView>(R.id.tv_current_streak).text =
            getString(R.string.tasks_statistic_current_streak, todoService.countCompletedSubTasks(taskId))
        val tomatoes = Ref.DoubleRef()
        val minutes = Ref.IntRef()
        todoService.countTotalTomatoesAndTimeSuspend(tomatoes, taskId, minutes)
        findViewById<TextView>(R.id.tv_tomatoes).text =
            getString(R.string.task_detail_tomatoes_count_display_text, tomatoes.element, minutes.element)
        findViewById<TextView>(R.id.tv_subtask_progress).text =
            getString(R.string.detail_progress_subtasks, SubTaskProgressCalculator(this).calculate())
        DateRangeTextUpdater(Calendar.getInstance(), this).update()
    }
}
