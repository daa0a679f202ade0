package unnamed

import androidx.test.core.app.ApplicationProvider
import java.util.Date
import kotlinx.coroutines.runBlocking
import net.galmetec.lifeup.models.TaskCountExtraModel
import net.galmetec.lifeup.models.TaskModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import net.galmetec.lifeup.models.achievement.AchievementInfoModel

/** The to-do jobs as the task service does them on tasks stored in the database. */
@RunWith(RobolectricTestRunner::class)
class ToDoServiceImplTest {
    private val service = ToDoServiceImpl.getInstance()

    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        // Category 7 is task()'s default, so the listing calls see only tasks saved there unless
        // another category is passed.
        service.updateSelectedCategory(7L)
    }

    private fun task(title: String, categoryId: Long = 7L) =
        TaskModel().apply { content = title; this.categoryId = categoryId; save() }

    @Test
    fun listsTheUnfinishedTasksOfTheSelectedCategory() = runBlocking {
        task("read"); task("run"); task("elsewhere", categoryId = 8L)
        // Status 1 keeps it off the unfinished list even though it is in category 7.
        task("done").apply { taskStatus = 1; save() }

        val titles = service.asyncGetUncompletedTodoList(false).map { it.taskModel.content }

        assertEquals(listOf("read", "run"), titles)
        // "RU" matches "run" but not "read", so the search ignores case.
        assertEquals(listOf("run"), service.asyncGetUncompletedTodoList(false, searchValue = "RU").map { it.taskModel.content })
    }

    @Test
    fun finishingGivingUpAndUndoingChangeTheStatusOnce() {
        val done = task("write")
        val dropped = task("swim")

        assertTrue(service.finishTodoItem(done.id))
        // A second finish on the same task returns false and changes nothing.
        assertFalse(service.finishTodoItem(done.id))
        assertTrue(service.giveUpTask(dropped.id))
        // Only the finished task is counted as finished, and the given-up one counts as neither.
        assertEquals(1, service.getFinishedCount(7L))
        assertEquals(0, service.getUnfinishedCount(7L))

        assertTrue(service.undoTask(done.id))
        assertEquals(0, service.getTaskById(done.id)!!.taskStatus)
        // Undoing the finish reopens that task only; the given-up task stays at 2.
        assertEquals(2, service.getTaskById(dropped.id)!!.taskStatus)
    }

    @Test
    fun aCountTaskFinishesAtItsLastStep() {
        // Target 3, current count 0.
        val count = TaskCountExtraModel(3, 0, Date()).apply { save() }
        val pushUps = task("push-ups").apply { taskCountExtraModel = count; save() }

        // Progress 2/3 is saved but leaves the task open; progress 1 finishes it.
        assertTrue(service.updateTaskProgress(pushUps.id, 2 / 3f))
        assertEquals(0, service.getTaskById(pushUps.id)!!.taskStatus)
        assertTrue(service.updateTaskProgress(pushUps.id, 1f))
        assertEquals(1, service.getTaskById(pushUps.id)!!.taskStatus)
    }

    @Test
    fun selectedTasksAreFrozenMovedAndDeleted() {
        val a = task("a")
        val b = task("b")

        // a is frozen and then deleted. b, moved to category 8, is the only task there.
        service.freezeTask(a.id!!)
        assertTrue(service.isTaskFrozen(a.id))
        assertTrue(service.updateTaskCategory(8L, b))
        assertEquals(1, service.getCategoryTaskCount(8L))
        assertTrue(service.deleteTaskById(a.id))
        assertEquals(null, service.getTaskById(a.id))
    }

    @Test
    fun anOverdueTaskIsPostponedBackToTheList() = runBlocking {
        // The deadline is one minute before TimeUtils.now(), so the task is overdue.
        val late = task("report").apply { taskExpireTime = Date(TimeUtils.now() - 60_000); save() }

        assertEquals(listOf(late.id), service.getOverdueTaskList().map { it.id })
        assertEquals(listOf(late.id), service.getOverdueHandleList().map { it.id })

        // Postponing to a day after now puts the task back on the unfinished list.
        assertTrue(service.postponeTask(service.getTaskById(late.id)!!, Date(TimeUtils.now() + 86_400_000)))
        assertEquals(listOf("report"), service.asyncGetUncompletedTodoList(false).map { it.taskModel.content })
    }

    @Test
    fun theHistoryKeepsClosedTasksByStateDayAndTaskLatestFirst() {
        // Fixed base time: the end dates below are offsets from it, so their order is certain.
        val day = Date(86_400_000L * 20_000)
        task("read").apply { taskStatus = 1; endDate = Date(day.time + 1_000); save() }
        val run = task("run").apply { taskStatus = 2; endDate = Date(day.time + 2_000); save() }
        task("late").apply { taskStatus = 3; endDate = Date(day.time - 86_400_000L); save() }
        // An open task and one with isDeleteRecord 1 are both expected to be missing from the
        // history.
        task("open"); task("cleared").apply { taskStatus = 1; isDeleteRecord = 1; save() }

        // Latest end date first: run (base + 2 s), read (base + 1 s), then late (a day before).
        assertEquals(listOf("run", "read", "late"), service.getTasksByFilter(100, 0, -1L, null).map { it.content })
        assertEquals(listOf("read"), service.getTasksByFilter(100, 0, -1L, TaskState.COMPLETED).map { it.content })
        // A task id other than -1 limits the history to that task.
        assertEquals(listOf("run"), service.getTasksByFilter(100, 0, run.id!!, null).map { it.content })
        // Only tasks closed on the given date's day are expected. late ended the day before, so it
        // is left out.
        assertEquals(listOf("run", "read"), service.getTasksInRange(Date(day.time + 5_000), 100, 0, -1L, null).map { it.content })
        // Page size 2 and offset 1 skip run and return the next two.
        assertEquals(listOf("read", "late"), service.getTasksByFilter(2, 1, -1L, null).map { it.content })
    }

    @Test
    fun finishingUndoingGivingUpAndMovingReportTheirSystemAchievements() {
        // The task achievement listener is registered before any task call so that the calls below
        // are reported.
        AchievementManager.setTaskListener(TaskAchievementManager())
        // A custom achievement with eventType 109 and a target of 10; after the calls, its current
        // value is expected to be 1.
        AchievementInfoModel().apply { achievementId = 108; achievementType = 2; eventType = 109; targetValue = 10 }.save()
        val count = TaskCountExtraModel(1, 0, Date()).apply { save() }
        val climb = task("climb").apply { taskFrequency = 1; rewardCoin = 5; difficulty = 4; taskCountExtraModel = count; save() }

        assertTrue(service.finishTodoItem(climb.id))
        assertTrue(service.undoTask(climb.id))
        assertTrue(service.giveUpTask(task("swim").id))
        assertTrue(service.updateTaskCategory(8L, task("move")))
        // Idles the main looper so any posted achievement work has run before the records are
        // read.
        ShadowLooper.idleMainLooper()

        val achievements = AchievementServiceImpl.getInstance()
        // Of these system achievement ids, only 104 is expected to stay unfinished.
        val finished = listOf(1, 8, 15, 16, 101, 102, 103, 104, 105).filter { achievements.getAchievementRecord2(it).hasFinished }
        assertEquals(listOf(1, 8, 15, 16, 101, 102, 103, 105), finished)
        assertEquals(1, achievements.getAchievementsByType(109).single().achievementRecord.currentValue)
    }

    @Test
    fun undoingARepeatingTasksFinishTakesBackItsNextRepetition() = runBlocking {
        val floss = task("floss").apply { taskFrequency = 1; save() }

        // After the undo only floss's own id is listed. Finishing it again leaves exactly one open
        // task, so no extra repetition builds up.
        service.completeTask(floss.id, true)
        assertTrue(service.undoTask(floss.id))
        assertEquals(listOf(floss.id), service.asyncGetUncompletedTodoList(false).map { it.taskModel.id })
        service.completeTask(floss.id, true)
        assertEquals(1, service.asyncGetUncompletedTodoList(false).size)
    }
}
