/*
 * Turns on the feelings card on the lab screen, then finishes a saved task from the main screen's
 * to-do tab and expects a dialog with a text input. The test passes nothing between the two
 * activities, so the lab switch must reach the to-do tab through app state. Loaded rows and
 * dialogs appear asynchronously, which is why both checks use polling waits.
 */
package net.galmetec.lifeup.mvp.mvvm.lab

import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.ui.mvvm.main.todo.ToDoFragment
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The lab screen's feelings switch, as the to-do tab then uses it. */
@RunWith(RobolectricTestRunner::class)
class LabActivityTest {

    /**
     * Runs up to 300 rounds, each advancing the main looper 50 ms and then sleeping 10 ms of real
     * time. When the rounds run out it returns quietly, so the caller's later assertion decides
     * the outcome.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun turningOnFeelingsInTheLabMakesAFinishedTaskTakeANote() {
        val lab = Robolectric.buildActivity(LabActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        lab.findViewById<View>(R.id.cv_feelings).performClick()

        LitePal.initialize(ApplicationProvider.getApplicationContext())
        TaskModel().apply { content = "run"; categoryId = 0L; save() }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val todo = main.supportFragmentManager.findFragmentByTag(ToDoFragment::class.java.name) as ToDoFragment
        waitFor { todo.mAdapter.data.isNotEmpty() && todo.mAdapter.getViewByPosition(todo.mAdapter.headerLayoutCount, R.id.btn_done) != null }
        todo.mAdapter.getViewByPosition(todo.mAdapter.headerLayoutCount, R.id.btn_done)!!.performClick()
        waitFor { // the start-up hints go first in the dialog queue
            val shown = ShadowDialog.getLatestDialog()
            // A latest dialog without the input field is dismissed and the round yields false, so
            // the next queued dialog is checked on a following round.
            shown?.findViewById<View>(R.id.et_input) != null || false.also { shown?.dismiss() }
        }

        assertNotNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.et_input))
    }
}
