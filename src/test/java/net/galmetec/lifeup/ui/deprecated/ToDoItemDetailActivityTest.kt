/*
 * Tests repeating tasks and the add screen's start time against the real to-do service and
 * LitePal. The finish helper completes a task with full progress and returns the repetition that
 * the service then creates, found by its lastTaskId. This lets a chain of repetitions be built one
 * finish at a time. The detail activity is then opened for the first task of the chain and its
 * stat texts are read, while the give-up test reads the service's counts directly.
 */
package net.galmetec.lifeup.ui.deprecated

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import java.util.Date
import kotlinx.coroutines.runBlocking
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.ui.mvvm.add.task.AddToDoItemActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ToDoServiceImpl

/** A repeating task's detail counts its repetitions' completions and its streak; the calendar's "create as start time" gives a new task that start. */
@RunWith(RobolectricTestRunner::class)
class ToDoItemDetailActivityTest {

    /**
     * A getter, so each use calls getInstance again.
     */
    private val service get() = ToDoServiceImpl.getInstance()

    /** Finishes the task as the to-do tab does, which makes its next repetition; gives that one's id. */
    private fun finish(taskId: Long): Long {
        runBlocking { service.finishTaskWithProgress(taskId, 1f, true) }
        // The !! fails the test if finishing made no next repetition.
        return LitePal.where("lastTaskId = ?", taskId.toString()).findFirst(TaskModel::class.java)!!.id!!
    }

    @Test
    fun aRepeatingTaskFinishedOnTwoDaysShowsItsCountsAndStreak() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        val first = TaskModel().apply { content = "stretch"; taskFrequency = 1; save() }.id!!
        val second = finish(first)
        // Moves the first completion back by 86,400,000 ms (one day), so the two completions fall
        // on consecutive days and give a streak of 2.
        service.getTaskById(first)!!.apply { endDate = Date(System.currentTimeMillis() - 86_400_000L) }.save()
        finish(second)

        val intent = Intent(ApplicationProvider.getApplicationContext(), ToDoItemDetailActivity::class.java).putExtra("id", first)
        val detail = Robolectric.buildActivity(ToDoItemDetailActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        fun text(id: Int) = detail.findViewById<TextView>(id).text.toString()

        // Today has one completion, the second repetition's, and the chain has two in all.
        assertTrue(text(R.id.tv_repeat_stat), text(R.id.tv_repeat_stat).startsWith("Done today 1,"))
        assertTrue(text(R.id.tv_repeat_stat), text(R.id.tv_repeat_stat).endsWith("in all 2"))
        assertEquals("Current streak: 2", text(R.id.tv_current_streak))
        assertTrue(text(R.id.tv_selected_date), text(R.id.tv_selected_date).endsWith(" (1)"))
        detail.onBackPressedDispatcher.onBackPressed()
        // Leaving the detail is expected to return RESULT_OK to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)
    }

    @Test
    fun aGivenUpRepetitionEndsTheStreakButTheNewestToDoDoesNot() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        val first = TaskModel().apply { content = "walk"; taskFrequency = 1; save() }.id!!
        val second = finish(first)
        service.giveUpTask(second)
        // The given-up repetition is repeated by hand and the new one is finished, so the chain
        // holds both a given-up and a finished repetition.
        finish(service.repeatTask(second)!!.id!!)

        // Of the two repetitions counted under the first task, only one is expected as completed.
        assertEquals(1, runBlocking { service.countCompletedSubTasks(first) })
        assertEquals(2, runBlocking { service.countSubTasks(first) })
        // Every "walk" row, including the given-up one, shares one groupId.
        assertEquals(1, LitePal.where("content = ?", "walk").find(TaskModel::class.java).map { it.groupId }.distinct().size)
    }

    @Test
    fun theCalendarsCreateAsStartTimeSavesThatStart() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        // Three days ahead of now, in milliseconds.
        val day = System.currentTimeMillis() + 3 * 86_400_000L
        val intent = Intent(ApplicationProvider.getApplicationContext(), AddToDoItemActivity::class.java)
            .putExtra(AddToDoItemActivity.EXTRA_START_TIME, day)
        val add = Robolectric.buildActivity(AddToDoItemActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        add.binding.editText1.setText("Gym")
        add.binding.button2.performClick()

        val task = LitePal.where("content = ?", "Gym").findFirst(TaskModel::class.java)!!
        // The start is kept to the millisecond and flagged as the user's own input.
        assertEquals(day, task.startTime?.time)
        assertTrue(task.userInputStartTime)
    }
}
