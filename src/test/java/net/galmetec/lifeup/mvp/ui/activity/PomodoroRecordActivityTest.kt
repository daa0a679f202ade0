/*
 * Saves pomodoro sessions directly as TomatoModel rows and opens the record screen, reading row
 * texts after a forced layout. It deletes one session through its long-press popup and
 * confirmation dialog. The deleted session's row stays in the database, flagged isDel.
 */
package net.galmetec.lifeup.mvp.ui.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import java.util.Date
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.models.TomatoModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu

/** The pomodoro record screen lists the finished sessions, newest first, and deletes one on confirmation. */
@RunWith(RobolectricTestRunner::class)
class PomodoroRecordActivityTest {

    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
    }

    /**
     * End time is start plus the length in minutes, with 60_000L keeping the product a Long;
     * createTime equals start.
     */
    private fun tomato(taskId: Long?, start: Long, minutes: Int) = TomatoModel(taskId).apply {
        startTime = Date(start); endTime = Date(start + minutes * 60_000L); createTime = Date(start); save()
    }

    private fun rows(activity: PomodoroRecordActivity): List<String> {
        val rv = activity.findViewById<RecyclerView>(R.id.rv)
        // A 3,000-pixel tall layout makes every row bind; mapNotNull skips children without the
        // task text view.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 3000)
        return (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<TextView>(R.id.tv_task_content)?.text?.toString() }
    }

    @Test
    fun listsTheSessionsNewestFirstAndDeletesOneOnConfirmation() {
        val task = TaskModel().apply { content = "Write the report"; save() }
        tomato(task.id, 1_000_000L, 25)
        tomato(null, 5_000_000L, 25)
        // Three sessions: the task at 1,000,000 ms, none at 5,000,000 ms, and a zero-length one
        // that must not be listed, so two rows remain with the task-less one first.
        tomato(task.id, 9_000_000L, 0) // not finished: no length

        val activity = Robolectric.buildActivity(PomodoroRecordActivity::class.java).setup().get()
        assertEquals(listOf(activity.getString(R.string.pomo_task_not_selected), "Write the report"), rows(activity))

        val rv = activity.findViewById<RecyclerView>(R.id.rv)
        // Child 1 is the older row, the one naming the task.
        rv.getChildAt(1).performLongClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The shadow exposes the popup's listener, and calling it with the delete item stands in
        // for a tap.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.delete))
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // Lets the confirmed deletion and the list refresh run.
        ShadowLooper.idleMainLooper()

        assertEquals(listOf(activity.getString(R.string.pomo_task_not_selected)), rows(activity))
        // The deleted session is still found by its task and start time, with isDel set.
        assertTrue(LitePal.where("taskModelId = ?", task.id.toString()).find(TomatoModel::class.java).first { it.startTime!!.time == 1_000_000L }.isDel)
    }
}
