package net.galmetec.lifeup.ui.mvvm.main.todo

import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import java.util.Date
import net.galmetec.lifeup.models.TaskCountExtraModel
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ShopServiceImpl
import unnamed.ToDoServiceImpl

/** The to-do tab's jobs as a user does them on the list's rows. */
@RunWith(RobolectricTestRunner::class)
class ToDoFinishTest {

    private fun waitFor(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(10)
        }
    }

    private fun openTab(): ToDoFragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager
            .findFragmentByTag(ToDoFragment::class.java.name) as ToDoFragment
        waitFor { fragment.mAdapter.data.isNotEmpty() && fragment.mAdapter.getViewByPosition(fragment.mAdapter.headerLayoutCount, R.id.btn_done) != null }
        return fragment
    }

    private fun ToDoFragment.row(viewId: Int): View = mAdapter.getViewByPosition(mAdapter.headerLayoutCount, viewId)!!

    private fun status(task: TaskModel) = ToDoServiceImpl.getInstance().getTaskById(task.id)!!.taskStatus

    @Test
    fun theDoneButtonFinishesTheTaskAndGivesItsCoins() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        val task = TaskModel().apply { content = "read"; categoryId = 0L; rewardCoin = 30L; expReward = 10; save() }
        val fragment = openTab()

        fragment.row(R.id.btn_done).performClick()
        waitFor { status(task) == 1 }

        assertEquals(1, status(task))
        assertEquals(30L, ShopServiceImpl.getInstance().totalCoinNumber)
    }

    @Test
    fun theSnackbarUndoesAFinishAndTakesItsCoinsBack() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        val task = TaskModel().apply { content = "read"; categoryId = 0L; rewardCoin = 30L; save() }
        val fragment = openTab()
        fragment.row(R.id.btn_done).performClick()
        waitFor { status(task) == 1 }

        fragment.requireActivity().findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()

        assertEquals(0, status(task))
        assertEquals(0L, ShopServiceImpl.getInstance().totalCoinNumber)
    }

    @Test
    fun aLeftSwipeGivesUpTheTask() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        val task = TaskModel().apply { content = "swim"; categoryId = 0L; save() }
        val fragment = openTab()
        val holder = fragment.binding!!.recyclerView.findViewHolderForLayoutPosition(fragment.mAdapter.headerLayoutCount)!!

        fragment.mAdapter.onItemSwiping(Canvas(), holder, -200f, 0f, true)
        fragment.mAdapter.onItemSwiped(holder)
        waitFor { status(task) == 2 }

        assertEquals(2, status(task))
    }

    @Test
    fun aCountTaskIsCountedStepByStepAndFinishesAtItsTarget() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        val count = TaskCountExtraModel(2, 0, Date()).apply { save() }
        val task = TaskModel().apply { content = "push-ups"; categoryId = 0L; taskCountExtraModel = count; save() }
        val fragment = openTab()

        fragment.row(R.id.btn_done).performClick()
        waitFor { true }
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        assertEquals(1, LitePal.find(TaskCountExtraModel::class.java, count.id!!)!!.currentTimes)
        assertEquals(0, status(task))

        fragment.row(R.id.btn_done).performClick()
        waitFor { true }
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        waitFor { status(task) == 1 }
        assertEquals(1, status(task))
    }

    @Test
    fun selectedTasksAreFrozenThenDeletedTogether() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        val a = TaskModel().apply { content = "a"; categoryId = 0L; taskFrequency = 1; save() }
        TaskModel().apply { content = "b"; categoryId = 0L; save() }
        val fragment = openTab()
        waitFor { fragment.mAdapter.data.size == 2 }

        fragment.row(R.id.cv_outer_card).performLongClick()
        fragment.requireActivity().findViewById<View>(R.id.menu_batch_freeze).performClick()
        waitFor { ToDoServiceImpl.getInstance().isTaskFrozen(a.id) }
        assertEquals(true, ToDoServiceImpl.getInstance().isTaskFrozen(a.id))

        fragment.row(R.id.cv_outer_card).performLongClick()
        fragment.requireActivity().findViewById<View>(R.id.menu_batch_delete).performClick()
        waitFor { ToDoServiceImpl.getInstance().getTaskById(a.id) == null }
        assertEquals(listOf("b"), fragment.mAdapter.data.map { it.extendTaskModel?.taskModel?.content })
    }

    @Test
    fun anOverdueTaskIsPostponedFromTheOverdueSheet() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        val task = TaskModel().apply { content = "tax"; categoryId = 0L; taskExpireTime = Date(System.currentTimeMillis() - 86_400_000L); save() }
        val fragment = openTab()
        waitFor { fragment.bottomSheetDialog != null }

        fragment.bottomSheetDialog!!.findViewById<View>(R.id.btn_postpone)!!.performClick()
        waitFor { true }
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        fragment.bottomSheetDialog!!.dismiss()
        waitFor { fragment.mAdapter.data.isNotEmpty() }

        assertEquals(0, status(task))
        assertEquals(listOf("tax"), fragment.mAdapter.data.map { it.extendTaskModel?.taskModel?.content })
    }
}
