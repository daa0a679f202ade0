package unnamed

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.edit
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.jvm.internal.Ref
import net.galmetec.lifeup.application.LifeUpApplication
import net.galmetec.lifeup.datasource.exception.DatabaseOperationException
import net.galmetec.lifeup.datasource.exception.NotFoundItemException
import net.galmetec.lifeup.datasource.network.vo.TeamTaskVO
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl
import net.galmetec.lifeup.fragment.OptionsPreferencesProvider
import net.galmetec.lifeup.models.CategoryModel
import net.galmetec.lifeup.models.SubTaskModel
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.receiver.TaskReminderReceiver
import org.litepal.LitePal

/**
 * The app's task service: reads and changes the tasks of the to-do list in the database. Task
 * status 0 is to do, 1 done, 2 given up, 3 overdue. Category 0 is the default list, -1 all tasks.
 */
class ToDoServiceImpl private constructor() : TaskCompletionRepository, TaskService {

    companion object {
        private val service by lazy { ToDoServiceImpl() }
        private const val REMINDER_CHANNEL = "net.galmetec.lifeup.Reminder"

        @JvmStatic
        fun getInstance(): ToDoServiceImpl = service

        /** The task service in its task repository role (the lab's example entrance). */
        @JvmStatic
        fun taskRepository(): ToDoServiceImpl = service
    }

    /** Refreshes the home screen widgets from the tasks. */
    suspend fun loadWidgetData() = WidgetRefresher.updateWidgets(LifeUpApplication.lifeUpApplication)

    private var selectedCategoryId: Long = 0

    fun getTaskById(taskId: Long?): TaskModel? =
        taskId?.let { LitePal.find(TaskModel::class.java, it, true) }

    /** With parent, a repeated task is followed back to the first task of its chain. */
    fun getTaskById(taskId: Long?, parent: Boolean): TaskModel? {
        var task = getTaskById(taskId) ?: return null
        while (parent) task = task.lastTaskModel ?: break
        return task
    }

    fun refreshTaskModel(item: TaskModel): TaskModel? = getTaskById(item.id)

    /** The team [teamId]'s task in the to-do list (TaskRepository's member): its unfinished task takes the team's title and reward, else one is added; [extra] is its remark. */
    fun addOrUpdateTeamTask(teamTask: TeamTaskVO, teamId: Long, extra: String = ""): Boolean =
        (LitePal.where("teamId = ? and taskStatus = ?", teamId.toString(), "0").findFirst(TaskModel::class.java) ?: TaskModel()).apply {
            this.teamId = teamId
            content = teamTask.teamTitle.orEmpty()
            remark = extra
            rewardCoin = teamTask.coin ?: 0L
            rewardCoinVariable = teamTask.coinVariable ?: 0L
        }.save()

    /** Clears the task history: every completed or given-up task is marked a deleted record. */
    fun refreshTaskList(): Boolean =
        LitePal.updateAll(TaskModel::class.java, ContentValues().apply { put("isDeleteRecord", 1) }, "taskStatus != ?", "0") > 0

    fun isTaskChanged(taskId: Long, item: TaskModel): Boolean = getTaskById(taskId) != item

    fun getCategoryName(categoryId: Long?): String = when (categoryId) {
        null, 0L -> LifeUpApplication.lifeUpApplication.getString(net.galmetec.lifeup.R.string.category_default)
        -1L -> LifeUpApplication.lifeUpApplication.getString(net.galmetec.lifeup.R.string.all)
        else -> LitePal.find(CategoryModel::class.java, categoryId)?.categoryName ?: ""
    }

    /** True when no stored list has this id: the default list, a smart list or a deleted one. */
    fun isCategoryEmpty(categoryId: Long?): Boolean =
        categoryId == null || LitePal.find(CategoryModel::class.java, categoryId)?.isDelete != false

    fun getCategoryListFlow(includeHidden: Boolean, includeArchived: Boolean): Flow<List<CategoryModel>> =
        flow { emit(listCategory(includeHidden, includeArchived)) }

    /** The default list first, then the stored lists in their order. */
    fun listCategory(includeHidden: Boolean, includeArchived: Boolean = false): List<CategoryModel> {
        val default = CategoryModel(getCategoryName(0L), false).apply { id = 0L }
        val stored = LitePal.where("isDelete = ?", "0").order("orderInCategory")
            .find(CategoryModel::class.java)
            .filter { includeHidden || it.categoryStatus != 1 }
            .filter { includeArchived || it.categoryStatus != 2 }
        return listOf(default) + stored
    }

    fun updateSelectedCategory(id: Long) {
        selectedCategoryId = id
    }

    /** Grouping by category headers is offered only in the list of all tasks. */
    fun isCategoryGroupSupported(categoryId: Long): Boolean = categoryId == -1L

    /** True when the selected list has tasks and all of them are finished. */
    fun isShowCompletedInCategory(): Boolean =
        getUnfinishedCount(selectedCategoryId) == 0 && getFinishedCount(selectedCategoryId) > 0

    fun isCategoryHidden(): Boolean =
        LitePal.find(CategoryModel::class.java, selectedCategoryId)?.categoryStatus == 1

    private fun category(): CategoryModel? = LitePal.find(CategoryModel::class.java, selectedCategoryId)

    /** The default list keeps its sort and range in the options preferences, where CategoryRepository reads them; other lists on their CategoryModel. */
    private fun defaultListOptions() = OptionsPreferencesProvider().takeIf { selectedCategoryId == 0L }

    fun getSortOrder(): String? = defaultListOptions()?.getString("sortBy", null) ?: category()?.sortBy

    fun getSearchFilter(): String? = defaultListOptions()?.getString("classBy", null) ?: category()?.classBy

    fun setSortMethod(method: String) = updateSortConfig(method = method)

    /** Saves the given sort settings on the selected category, the default list's in the options preferences. */
    fun updateSortConfig(isFrozen: Boolean? = null, method: String? = null, sortBy: String? = null) {
        defaultListOptions()?.let { options -> return options.edit {
            method?.let { putString("classBy", it) }
            sortBy?.let { putString("sortBy", it) }
            isFrozen?.let { putBoolean("isAsc", it) }
        } }
        val model = category() ?: return
        method?.let { model.classBy = it }
        sortBy?.let { model.sortBy = it }
        isFrozen?.let { model.isAsc = it }
        model.save()
    }

    fun tasksOf(categoryId: Long, status: String): List<TaskModel> {
        val query = if (categoryId == -1L) LitePal.where("taskStatus = ?", status)
        else LitePal.where("taskStatus = ? and categoryId = ?", status, categoryId.toString())
        return query.order("orderInCategory").find(TaskModel::class.java, true)
    }

    override fun getTaskCount(categoryId: Long): Int = tasksOf(categoryId, "0").size + tasksOf(categoryId, "1").size

    override fun getCompletedTaskCount(categoryId: Long): Int = getFinishedCount(categoryId)

    /** How many completions a count task still needs; 0 for other tasks. */
    fun getTaskRemainCount(taskId: Long): Int =
        getTaskById(taskId)?.taskCountExtraModel?.let { maxOf(0, it.targetTimes - it.currentTimes) } ?: 0

    /** The task's repetitions: the tasks that share its groupId (the task alone without one). */
    private fun groupOf(taskId: Long): List<TaskModel> {
        val task = getTaskById(taskId) ?: return emptyList()
        val groupId = task.groupId ?: return listOf(task)
        return LitePal.where("groupId = ?", groupId.toString()).order("id").find(TaskModel::class.java)
    }

    /** The repeat chains that the counting files (Count*.kt, SyncTaskGroupInner) walk. */
    internal val recordRepository = TaskRecordRepository()

    /** How many times the task (any of its repetitions) was completed; 0 when the count times out. */
    suspend fun countSubTasks(taskId: Long): Int = countCompleteTimesDelayed(taskId)?.totalTimes ?: 0

    /** The streak of the task: its done repetitions in a row, back from the newest. */
    suspend fun countCompletedSubTasks(taskId: Long): Int =
        Ref.IntRef().also { countCurrentStreakSuspend(it, taskId) }.element

    /** The detail's counts of a task: its completions today, this week, month, year and in all. */
    suspend fun getTaskTitleAsync(taskId: Long): UserDataModel? = countCompleteTimesDelayed(taskId)

    /** How often the task (its repetitions) was done between the two times, both included. */
    suspend fun countTasksInPeriod(taskId: Long, startTime: Long, endTime: Long): Int =
        countCompleteTimesWithin(taskId, startTime, endTime)

    /** A task is hidden when its list is. */
    suspend fun checkTaskHidden(taskId: Long): Boolean =
        getTaskById(taskId)?.categoryId?.let { LitePal.find(CategoryModel::class.java, it)?.categoryStatus == 1 } == true

    /** The counted times of a count task, summed over its repetitions. */
    suspend fun countTaskLogs(taskId: Long): Int =
        groupOf(taskId).sumOf { it.taskCountExtraModel?.currentTimes ?: 0 }

    /** The task's completed sub-tasks. */
    suspend fun getTaskDetail(taskId: Long): List<SubTaskModel> = subTasksOf(taskId).filter { it.taskStatus == 1 }

    private fun subTasksOf(taskId: Long): List<SubTaskModel> =
        LitePal.where("taskModelId = ?", taskId.toString()).find(SubTaskModel::class.java)

    override fun hasSubTasks(taskId: Long): Boolean = subTasksOf(taskId).isNotEmpty()

    override fun getCompletedCount(taskId: Long): Int = subTasksOf(taskId).count { it.taskStatus == 1 }

    override fun getTotalCount(taskId: Long): Int = subTasksOf(taskId).size

    fun getCategoryTaskCount(categoryId: Long): Int = tasksOf(categoryId, "0").size

    fun getFinishedCount(categoryId: Long): Int = tasksOf(categoryId, "1").size

    /** The coins that the unfinished tasks promise, the status tab's expected coins. */
    fun getExpectedCoins(): Long = tasksOf(-1L, "0").sumOf { it.rewardCoin ?: 0L }

    fun getUnfinishedCount(categoryId: Long): Int = tasksOf(categoryId, "0").size

    /** classBy "today" and "week" count the tasks that start within one or seven days. */
    fun countByClass(categoryId: Long, classBy: String): Int = filterByClass(tasksOf(categoryId, "0"), classBy).size

    private fun filterByClass(tasks: List<TaskModel>, classBy: String): List<TaskModel> {
        val days = when (classBy) {
            "today" -> 1
            "week" -> 7
            else -> return tasks
        }
        val end = TimeUtils.currentTimeMillis() + days * 86_400_000L
        return tasks.filter { it.startTimeSafely.time < end }
    }

    /** The unfinished tasks of all lists that start today (with today's done ones when asked). */
    fun getTodayTasks(includeCompleted: Boolean): List<TaskModel> =
        filterByClass(tasksOf(-1L, "0") + if (includeCompleted) tasksOf(-1L, "1") else emptyList(), "today")

    /** The unfinished tasks of all lists whose content holds the query. */
    fun searchTasks(query: String): List<TaskModel> = tasksOf(-1L, "0").filter { it.content.contains(query, true) }

    /**
     * The unfinished tasks of a list (-1 all lists), by the classBy filter in orderBy ("all",
     * "today", "week"); isAchievement adds the done ones, isTodayExpired the overdue ones.
     */
    suspend fun getUncompletedTodoList(
        isAchievement: Boolean,
        orderBy: String,
        categoryFilter: Long,
        isTodayExpired: Boolean
    ): List<TaskModel> = filterByClass(
        tasksOf(categoryFilter, "0") + (if (isAchievement) tasksOf(categoryFilter, "1") else emptyList()) +
            if (isTodayExpired) tasksOf(categoryFilter, "3") else emptyList(),
        orderBy
    )

    /** Orders tasks by the list's saved sort key; the custom order (and an unknown key) keeps orderInCategory. */
    private fun sortByOrder(tasks: List<TaskModel>, sortBy: String?): List<TaskModel> = when (sortBy) {
        "alpha" -> tasks.sortedBy { it.content }
        "frequency" -> tasks.sortedBy { it.taskFrequency }
        "startTime" -> tasks.sortedBy { it.startTimeSafely }
        "deadline" -> tasks.sortedBy { it.taskExpireTime ?: Date(Long.MAX_VALUE) }
        "createTime" -> tasks.sortedBy { it.createTime }
        "exp" -> tasks.sortedByDescending { it.expReward }
        "importance" -> tasks.sortedByDescending { it.priority ?: 0 }
        "difficulty" -> tasks.sortedByDescending { it.difficulty ?: 0 }
        else -> tasks
    }

    /** The unfinished tasks of the selected category (with done ones when asked) that hold the search text. */
    suspend fun asyncGetUncompletedTodoList(
        includeSubTasks: Boolean,
        classBy: String = "",
        showComplete: Boolean = false,
        searchValue: String = ""
    ): List<ExtendTaskModel> {
        val tasks = tasksOf(selectedCategoryId, "0") + if (showComplete) tasksOf(selectedCategoryId, "1") else emptyList()
        return filterByClass(tasks, classBy.ifEmpty { getSearchFilter() ?: "" })
            .filter { searchValue.isEmpty() || it.content.contains(searchValue, true) }
            .let { sortByOrder(it, getSortOrder()) }
            .map { ExtendTaskModel(it) }
    }

    /** Marks the unfinished tasks whose deadline has passed as overdue and returns them. */
    fun getOverdueTaskList(weakReference: WeakReference<TaskListView>? = null): List<TaskModel> {
        val now = Date(TimeUtils.currentTimeMillis())
        val overdue = LitePal.where("taskStatus = ?", "0").find(TaskModel::class.java)
            .filter { it.taskExpireTime?.before(now) == true && !it.isFrozen }
        for (task in overdue) {
            task.taskStatus = 3
            task.endDate = now
            task.isHandleOverdue = false
            task.save()
            punish(task)
        }
        return overdue
    }

    /** The overdue tasks that the user has not handled yet. */
    suspend fun getOverdueHandleList(): List<TaskModel> =
        LitePal.where("taskStatus = ? and isHandleOverdue = ?", "3", "0").find(TaskModel::class.java)

    private fun setFrozen(taskId: Long, frozen: Boolean) =
        LitePal.update(TaskModel::class.java, ContentValues().apply { put("isFrozen", frozen) }, taskId) > 0

    fun freezeTask(taskId: Long) = setFrozen(taskId, true)

    fun unfreezeTask(taskId: Long) = setFrozen(taskId, false)

    fun isTaskFrozen(taskId: Long?): Boolean = getTaskById(taskId)?.isFrozen == true

    fun deleteTaskById(taskId: Long?): Boolean =
        ((getTaskById(taskId)?.delete() ?: 0) > 0).also { if (it) CalendarReminderUtilsKt.deleteTaskEvent(LifeUpApplication.lifeUpApplication, taskId) }

    /** Records the progress of a count task; at 1 or more the task is finished. */
    fun updateTaskProgress(taskId: Long?, progress: Float): Boolean {
        val task = getTaskById(taskId) ?: return false
        val count = task.taskCountExtraModel
        if (count != null) {
            count.currentTimes = (count.targetTimes * progress).toInt()
            count.updateTime = Date()
            count.save()
        }
        return if (progress >= 1f) finishTodoItem(taskId, progress) else true
    }

    /**
     * Finishes a task: it is marked done with its finish time, its EXP reward, times the
     * progress, goes to its skills (or, in a task made before skills, to its attributes), and its
     * coin reward, times the progress, to the user's coins. The task keeps the progress as its
     * reward factor, which an undo takes back.
     */
    fun finishTodoItem(taskId: Long?, progress: Float = 1f): Boolean {
        if (!closeTask(taskId, 1)) return false
        getTaskById(taskId)?.let {
            it.extraInfo = GsonUtils.toJson(it.extraInfo_2.also(SetRewardFactorAction(progress)))
            it.save()
            changeExp(it, (it.expReward * progress).toInt(), true)
            changeCoin(it, ((it.rewardCoin ?: 0L) * progress).toLong(), true)
            reportFinish(it)
        }
        return true
    }

    /**
     * What a finish earns: the user's achievements whose conditions count this task's finishes
     * (types 0 and 1), and the system's first finish (1), a repeating task (101) and its finish
     * streak (109), a task with a coin reward (102), a count task (103), the easiest (104) and the
     * hardest difficulty (105).
     */
    private fun reportFinish(task: TaskModel) {
        AchievementManager.notifyUnlock(UserAchievementManager.EventType.COMPLETE_TASK, task.id, null)
        AchievementManager.notifyTask(1, 1)
        if (task.isRepeatable) {
            AchievementManager.notifyTask(101, 1)
            AchievementManager.notifyTask(109, runBlocking { countCompletedSubTasks(task.id!!) })
        }
        if ((task.rewardCoin ?: 0L) > 0) AchievementManager.notifyTask(102, 1)
        if (task.taskCountExtraModel != null) AchievementManager.notifyTask(103, 1)
        if (task.difficulty == 1) AchievementManager.notifyTask(104, 1)
        if (task.difficulty == 4) AchievementManager.notifyTask(105, 1)
    }

    /** Finishes the task with all its rewards (the widget's confirmed punishment task). */
    fun finishTask(task: TaskModel): Boolean = finishTodoItem(task.id)

    /**
     * The next repetition of a repeating task: a copy to do, its start, deadline and reminder a
     * repeat (taskFrequency days; none for an unlimited task) later, linked to it by lastTaskId and put in its group (SyncTaskGroupInner).
     */
    fun repeatTask(taskId: Long?): TaskModel? {
        val next = getTaskById(taskId)?.takeIf { it.isRepeatable } ?: return null
        val later = maxOf(next.taskFrequency, 0) * 86_400_000L
        next.clearSavedState()
        next.id = null
        next.taskStatus = 0
        next.endDate = null
        next.startTime = next.startTime?.let { Date(it.time + later) }
        next.taskExpireTime = next.taskExpireTime?.let { Date(it.time + later) }
        next.taskRemindTime = next.taskRemindTime?.let { Date(it.time + later) }
        next.lastTaskId = taskId
        return next.takeIf { it.save() }?.also { runBlocking { syncTaskGroupInner(it.id!!) }; scheduleReminder(LifeUpApplication.lifeUpApplication, it) }
    }

    /** A negative amount (a punishment task's reward) goes the other way: finishing takes it, an undo gives it back. */
    private fun changeCoin(task: TaskModel, coin: Long, gain: Boolean) {
        if (coin < 0) return changeCoin(task, -coin, !gain)
        if (coin == 0L) return
        if (gain) ShopServiceImpl.getInstance().increaseCoinNumber(coin, task.content, 0, task.id)
        else ShopServiceImpl.getInstance().decreaseCoinNumber(coin, task.content, 0, task.id)
    }

    private fun changeExp(task: TaskModel, exp: Int, gain: Boolean) {
        if (exp < 0) return changeExp(task, -exp, !gain)
        if (exp == 0) return
        val skills = AppSettingsHolder.skillRepository
        val attrs = listOfNotNull(task.relatedAttribute1, task.relatedAttribute2, task.relatedAttribute3)
        if (task.skillIds.isNotEmpty()) IoDispatcher.launch {
            if (gain) skills.increaseMultiExperience(task.skillIds, exp, task.content, 0, task.id)
            else skills.decreaseMultiExperience(task.skillIds, exp, task.content, 0, task.id)
        } else if (gain) AttributeServiceImpl.getInstance().addAttributesExp(attrs, exp, task.content, 0, task.id)
        else AttributeServiceImpl.getInstance().reduceAttributesExp(attrs, exp, task.content, 0, task.id)
    }

    /** The task as stored now, or the failure to find it. */
    suspend fun loadTask(task: TaskModel): kotlin.Result<TaskModel> =
        refreshTaskModel(task)?.let { kotlin.Result.success(it) } ?: kotlin.Result.failure(NotFoundItemException())

    /**
     * Finishes a task with that share of its rewards and hands it back as stored; one that can't
     * be finished (missing, done or given up) fails. Every finish here is [immediately], before
     * the task's start too; a repeating task gets its next repetition.
     */
    suspend fun finishTaskWithProgress(taskId: Long?, progress: Float, immediately: Boolean): TaskModel {
        if (!finishTodoItem(taskId, progress)) throw DatabaseOperationException()
        repeatTask(taskId)
        return getTaskById(taskId) ?: throw NotFoundItemException()
    }

    override suspend fun completeTask(taskId: Long?, immediately: Boolean): TaskModel =
        finishTaskWithProgress(taskId, 1f, immediately)

    override fun initialize(context: Context) = refreshReminders(context)

    override fun isTaskCompleted(taskId: Long?): Boolean = getTaskById(taskId)?.isCompleted == true

    override fun deleteTask(taskId: Long?): Boolean = deleteTaskById(taskId)

    override fun updateProgress(taskId: Long?, progress: Float): Boolean = updateTaskProgress(taskId, progress)

    /** Gives up an unfinished task. */
    fun giveUpTask(taskId: Long?): Boolean = closeTask(taskId, 2).also { if (it) getTaskById(taskId)?.let(::punish) }
        .also { if (it) AchievementManager.notifyTask(16, 1) }

    /**
     * Giving a task up or letting it go overdue takes a share of its EXP and coin reward: the task's own
     * punishment factors (add screen) where set, else the settings' global ones.
     */
    private fun punish(task: TaskModel) {
        val (exp, coin) = punishmentOf(task)
        changeExp(task, maxOf(exp, 0), false)
        changeCoin(task, maxOf(coin, 0L), false)
    }

    /** The EXP and coins that giving up (or letting it be overdue) takes: the task's reward times its own punishment factors, else the settings'. */
    fun punishmentOf(task: TaskModel): Pair<Int, Long> {
        val expFactor = task.extraInfo_2.expPunishmentFactor.takeIf { it > 0f } ?: PunishmentConfig.expFactor
        val coinFactor = task.extraInfo_2.coinPunishmentFactor.takeIf { it > 0f } ?: PunishmentConfig.coinFactor
        return (task.expReward * expFactor).toInt() to ((task.rewardCoin ?: 0L) * coinFactor).toLong()
    }

    /** Only a task to do or overdue can be finished or given up. */
    private fun closeTask(taskId: Long?, status: Int): Boolean {
        val task = getTaskById(taskId) ?: return false
        if (task.taskStatus != 0 && task.taskStatus != 3) return false
        task.taskStatus = status
        task.endDate = Date(TimeUtils.currentTimeMillis())
        return task.save().also { if (it) CalendarReminderUtilsKt.deleteTaskEvent(LifeUpApplication.lifeUpApplication, taskId) }
    }

    /**
     * Undoes a finish or give-up: the task is to do again, and the EXP and coins a finish gave (its reward factor's share) are taken back,
     * with the repetition the finish made while it is still to do.
     */
    fun undoTask(taskId: Long?): Boolean {
        val task = getTaskById(taskId) ?: return false
        if (task.taskStatus != 1 && task.taskStatus != 2) return false
        val factor = task.extraInfo_2.rewardFactor
        if (task.taskStatus == 1) changeExp(task, (task.expReward * factor).toInt(), false)
        if (task.taskStatus == 1) changeCoin(task, ((task.rewardCoin ?: 0L) * factor).toLong(), false)
        if (task.taskStatus == 1) AchievementManager.notifyTask(8, 1)
        if (task.taskStatus == 1) getTaskById(recordRepository.findNextId(task.id!!))?.takeIf { it.taskStatus == 0 }?.let { deleteTaskById(it.id) }
        task.taskStatus = 0
        task.endDate = null
        task.taskCountExtraModel?.let { it.currentTimes = 0; it.save() }
        return task.save()
    }

    /** The task's content, as the history's filter shows it. */
    fun getTaskDescription(taskId: Long): String = getTaskById(taskId)?.content ?: ""

    /**
     * The history: finished, given-up and overdue tasks that are not deleted records, the latest
     * end first, [limit] from [offset]; a [taskId] of 0 or more keeps that task's repetitions, a
     * [state] only the tasks in it.
     */
    fun getTasksByFilter(limit: Int, offset: Int, taskId: Long, state: TaskState?): List<TaskModel> =
        historyOf(null, limit, offset, taskId, state)

    /** The history of the tasks that ended on [date]'s day. */
    fun getTasksInRange(date: Date, limit: Int, offset: Int, taskId: Long, state: TaskState?): List<TaskModel> =
        historyOf(date, limit, offset, taskId, state)

    private fun historyOf(day: Date?, limit: Int, offset: Int, taskId: Long, state: TaskState?): List<TaskModel> {
        val where = StringBuilder("(isDeleteRecord is null or isDeleteRecord != 1)")
        val args = ArrayList<String>()
        if (state == null) where.append(" and taskStatus in (1, 2, 3)")
        else where.append(" and taskStatus = ?").also { args += state.status.toString() }
        if (taskId >= 0) {
            val ids = groupOf(taskId).mapNotNull { it.id }.ifEmpty { listOf(taskId) }
            where.append(" and id in (").append(ids.joinToString(",") { "?" }).append(")")
            ids.forEach { args += it.toString() }
        }
        if (day != null) {
            val start = Calendar.getInstance().apply {
                time = day; set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            }
            where.append(" and endDate >= ? and endDate < ?")
            args += start.timeInMillis.toString()
            args += start.apply { add(Calendar.DAY_OF_MONTH, 1) }.timeInMillis.toString()
        }
        return LitePal.where(where.toString(), *args.toTypedArray()).order("endDate desc")
            .limit(limit).offset(offset).find(TaskModel::class.java)
    }

    /** The first task that ended (finished, given up or overdue): the start of the statistics' whole range. */
    fun getCurrentTask(): TaskModel? =
        LitePal.where("taskStatus in (1, 2, 3) and endDate is not null").order("endDate asc").findFirst(TaskModel::class.java)

    /** The tasks finished on each of the last [days] days, oldest day first. */
    fun getTaskIdList(days: Int): ArrayList<Int> {
        val list = ArrayList<Int>()
        for (ago in days - 1 downTo 0) list += countEnded(1, dayStart(ago), dayStart(ago - 1))
        return list
    }

    /** The tasks ended in [status] (2 given up, 3 overdue) over the last [days] days. */
    fun computeDayDiff(status: Int, days: Int): Int = countEnded(status, dayStart(days - 1), dayStart(-1))

    private fun dayStart(daysAgo: Int): Long = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, -daysAgo); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    fun countEnded(status: Int, from: Long, to: Long): Int =
        LitePal.where("taskStatus = ? and endDate >= ? and endDate < ? and (isDeleteRecord is null or isDeleteRecord != 1)",
            status.toString(), from.toString(), to.toString()).count(TaskModel::class.java)

    /** After the user's data is cleared, the reminders shown for its tasks are taken down. */
    fun initNotifications(context: Context) = NotificationManagerCompat.from(context).cancelAll()

    /**
     * Sets the reminders up again after the reminder method changed: those shown under the old
     * method are taken down, and each task to do whose reminder time is still ahead reminds then.
     */
    fun refreshReminders(context: Context) {
        initNotifications(context)
        LitePal.where("taskStatus = ? and taskRemindTime > ?", "0", TimeUtils.currentTimeMillis().toString())
            .find(TaskModel::class.java).forEach { scheduleReminder(context, it) }
    }

    /**
     * The task's reminder alarm ([TaskReminderReceiver]) at its reminder time, at once when that is past; none without a time.
     * Under the system-calendar reminder method, the task's event in the app's calendar instead.
     */
    fun scheduleReminder(context: Context, task: TaskModel) {
        val id = task.id ?: return
        if (ReminderMethodStore.getReminderMethod() == 1) return CalendarReminderUtilsKt.writeTaskEvent(context, task)
        val alarms = context.getSystemService(AlarmManager::class.java)
        val alarm = PendingIntent.getBroadcast(context, id.toInt(), Intent(context, TaskReminderReceiver::class.java).putExtra("taskId", id),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val at = task.taskRemindTime ?: return alarms.cancel(alarm)
        val trigger = SystemClock.elapsedRealtime() + at.time - TimeUtils.currentTimeMillis()
        if (Build.VERSION.SDK_INT < 31 || alarms.canScheduleExactAlarms()) alarms.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, trigger, alarm)
        else alarms.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, trigger, alarm)
    }

    /** Posts the task's reminder notification (its title and notes; a tap opens the app), while the task is to do or overdue. */
    fun remindTask(context: Context, taskId: Long): Boolean {
        val task = getTaskById(taskId)?.takeIf { it.taskStatus == 0 || it.taskStatus == 3 } ?: return false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(REMINDER_CHANNEL, context.getString(net.galmetec.lifeup.R.string.to_do_detail_remind), NotificationManager.IMPORTANCE_HIGH)
            )
        }
        val open = PendingIntent.getActivity(context, taskId.toInt(), context.packageManager.getLaunchIntentForPackage(context.packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, REMINDER_CHANNEL)
            .setSmallIcon(net.galmetec.lifeup.R.drawable.ic_launcher_notifaction)
            .setContentTitle(task.content)
            .setContentText(task.remark.ifEmpty { context.getString(net.galmetec.lifeup.R.string.notification_content) })
            .setTicker(context.getString(net.galmetec.lifeup.R.string.notification_ticker))
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        NotificationManagerCompat.from(context).notify((400000L + taskId).toInt(), notification)
        return true
    }

    fun updateTaskCategory(categoryId: Long, taskModel: TaskModel): Boolean {
        taskModel.categoryId = categoryId
        return taskModel.save().also { if (it) AchievementManager.notifyTask(15, 1) }
    }

    /** Moves a task's deadline (and its start, if later) to the given time; an overdue task is to do again. */
    fun postponeTask(taskModel: TaskModel, deadline: Date): Boolean {
        taskModel.taskExpireTime = deadline
        if (taskModel.startTimeSafely.after(deadline)) taskModel.startTime = deadline
        if (taskModel.taskStatus == 3) taskModel.taskStatus = 0
        taskModel.isHandleOverdue = true
        return taskModel.save()
    }

    /** How often a task of this content was finished today (an unlimited task's calendar row shows it). */
    fun countTasksByName(name: String): Int =
        LitePal.where("content = ? and taskStatus = 1 and endDate >= ?", name, dayStart(0).toString()).count(TaskModel::class.java)

    /** The calendar's scheduled page: the tasks to do, done or overdue whose deadline is on [calendar]'s day. */
    fun getTasksForDate(calendar: Calendar): List<TaskModel> = LitePal.where(
        "taskStatus in (0, 1, 3) and taskExpireTime >= ? and taskExpireTime <= ?",
        DateUtils3.getStartOfDay(calendar).toString(), DateUtils3.getEndOfDay(calendar).toString()
    ).find(TaskModel::class.java, true)

    /** The calendar's to-do page: the tasks to do that start by the day's end and are not due before it; a repeating one whatever its deadline. */
    fun getTasksForDateNoDone(calendar: Calendar): List<TaskModel> = tasksOf(-1L, "0").filter {
        it.startTimeSafely.time <= DateUtils3.getEndOfDay(calendar) &&
            (it.isRepeatable || (it.taskExpireTime?.time ?: Long.MAX_VALUE) >= DateUtils3.getStartOfDay(calendar))
    }

    /** The calendar's done page: the tasks finished on [calendar]'s day. */
    fun getTasksOfMonth(calendar: Calendar): List<TaskModel> =
        getTasksInRange(calendar.time, Int.MAX_VALUE, 0, -1, TaskState.COMPLETED)

    /** How many days a repeating task's deadline moves on, in whole repeats, to reach [timestamp]'s day (0 when it does already). */
    fun restartTask(taskId: Long, timestamp: Long, repeatable: Boolean): Int {
        val task = getTaskById(taskId) ?: return 0
        val deadline = task.taskExpireTime ?: return 0
        val day = DateUtils3.getStartOfDay(Calendar.getInstance().apply { timeInMillis = timestamp })
        if (task.taskFrequency <= 0 || deadline.time >= day) return 0
        val daysBehind = ((day - deadline.time + 86_399_999L) / 86_400_000L).toInt()
        return (daysBehind + task.taskFrequency - 1) / task.taskFrequency * task.taskFrequency
    }

    /** The calendar's mark of a day: its tasks due and done, and with [repeatProgress] the repeating tasks to do that come due on it. */
    fun countTasksForDate(calendar: Calendar, repeatProgress: Boolean): Int {
        val repeats = if (!repeatProgress) 0 else tasksOf(-1L, "0").count {
            val moved = restartTask(it.id ?: 0L, calendar.timeInMillis, false)
            moved > 0 && it.taskExpireTime!!.time + moved * 86_400_000L <= DateUtils3.getEndOfDay(calendar)
        }
        return (getTasksForDate(calendar) + getTasksOfMonth(calendar)).distinctBy { it.id }.size + repeats
    }
}
