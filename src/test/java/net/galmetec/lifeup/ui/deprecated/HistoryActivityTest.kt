/*
 * Drives the history screen end to end in Robolectric. Three tasks are saved through LitePal, and
 * the to-do service finishes one and makes another overdue. The main screen's drawer entry then
 * starts the history activity, which is built from the exact intent the drawer started. Finally
 * its adapter rows are checked.
 */
package net.galmetec.lifeup.ui.deprecated

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.navigation.NavigationView
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ToDoServiceImpl

/** The drawer's history entry opens the history, which lists the finished and overdue tasks under their day. */
@RunWith(RobolectricTestRunner::class)
class HistoryActivityTest {

    @Test
    fun theDrawersHistoryListsAFinishedAndAnOverdueTask() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        val read = TaskModel().apply { content = "read"; categoryId = 0L; save() }
        TaskModel().apply { content = "run"; categoryId = 0L; save() }
        ToDoServiceImpl.getInstance().finishTodoItem(read.id)
        // Its expiry lies 60,000 ms (one minute) in the past, so the overdue scan that follows
        // catches it; "run" stays open and is expected to be missing from the history.
        TaskModel().apply { content = "tax"; categoryId = 0L; taskExpireTime = java.util.Date(System.currentTimeMillis() - 60_000); save() }
        ToDoServiceImpl.getInstance().getOverdueTaskList() // marks it overdue

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_history, 0)
        // This is the intent the drawer item started; building the history from it gives the
        // screen the extras the drawer sends.
        val intent = shadowOf(main).nextStartedActivity
        val history = Robolectric.buildActivity(HistoryActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val rows = history.adapter.data
        // One header followed by two task rows: both tasks are expected under the same day.
        assertEquals(listOf(true, false, false), rows.map { it.isHeader })
        assertEquals(setOf("read", "tax"), rows.mapNotNull { it.taskModel?.content }.toSet())
    }
}
