package net.galmetec.lifeup.ui.mvvm.main.todo

import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.models.achievement.AchievementInfoModel
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import java.util.Date
import net.galmetec.lifeup.models.TaskCountExtraModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.widget.EditText
import android.widget.TextView
import unnamed.AchievementManager
import unnamed.DetailLauncher
import unnamed.FeatureFlags2
import unnamed.ServiceLocator
import unnamed.ShopServiceImpl
import unnamed.TaskAchievementManager
import unnamed.ToDoServiceImpl

/** The to-do tab's jobs as a user does them on the list's rows. */
@RunWith(RobolectricTestRunner::class)
class ToDoFinishTest {

    /**
     * Each round advances the main looper's clock by 50 ms so that delayed posts run, then sleeps
     * 10 ms of real time for background threads. It returns quietly after 1000 rounds.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(1000) { // up to about ten seconds: a finish does its work off the main thread, slowly on a busy machine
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
        // The tab counts as ready only once a row's done button is bound, not merely when the data
        // arrives, since tests click that button next.
        waitFor { fragment.mAdapter.data.isNotEmpty() && fragment.mAdapter.getViewByPosition(fragment.mAdapter.headerLayoutCount, R.id.btn_done) != null }
        return fragment
    }

    /**
     * LitePal is initialized here, so the first task() call in a test opens its database.
     * categoryId 0L puts the task in the list the tab shows on start.
     */
    private fun task(title: String, set: TaskModel.() -> kotlin.Unit = {}): TaskModel {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        return TaskModel().apply { content = title; categoryId = 0L; set(); save() }
    }

    /**
     * Looks up a view in the first task row; the !! throws if that row is not bound.
     */
    private fun ToDoFragment.row(viewId: Int): View = mAdapter.getViewByPosition(mAdapter.headerLayoutCount, viewId)!!

    private fun status(task: TaskModel) = ToDoServiceImpl.getInstance().getTaskById(task.id)!!.taskStatus

    @Test
    fun theDoneButtonFinishesTheTaskAndGivesItsCoins() {
        val task = task("read") { rewardCoin = 30L; expReward = 10 }
        val fragment = openTab()

        fragment.row(R.id.btn_done).performClick()
        // The finish completes off the main thread, so the status is polled before the coin total
        // is read.
        waitFor { status(task) == 1 }

        assertEquals(1, status(task))
        assertEquals(30L, ShopServiceImpl.getInstance().totalCoinNumber)
    }

    @Test
    fun aFinishThatUnlocksASystemAchievementShowsItOnTheTabsBanner() {
        AchievementManager.setTaskListener(TaskAchievementManager()) // as a new device's process: none known finished
        task("read")
        // the system achievements are written once a process (DatabaseMaintainServiceImpl), maybe into an earlier test's database
        AchievementInfoModel().apply { achievementId = 1; title = "achievement_base_new_player"; desc = "achievement_base_new_player_desc" }.save()
        val fragment = openTab()

        fragment.row(R.id.btn_done).performClick()
        // The banner is the fragment's achievementView. Its first child must contain the localized
        // title and its second child the localized description of the stored keys.
        val banner = fragment.binding!!.achievementView
        waitFor { banner.visibility == View.VISIBLE }

        assertEquals(View.VISIBLE, banner.visibility)
        assertTrue((banner.getChildAt(0) as TextView).text.contains(fragment.getString(R.string.achievement_base_new_player)))
        assertTrue((banner.getChildAt(1) as TextView).text.contains(fragment.getString(R.string.achievement_base_new_player_desc)))
        // Once the achievement is shown on the banner, no pending hint with its title is left in
        // AchievementManager.hints.
        assertTrue(AchievementManager.hints.none { it.title == "achievement_base_new_player" })
    }

    @Test
    fun theSnackbarUndoesAFinishAndTakesItsCoinsBack() {
        val task = task("read") { rewardCoin = 30L }
        val fragment = openTab()
        fragment.row(R.id.btn_done).performClick()
        // the finish is saved before its snackbar is posted
        waitFor { status(task) == 1 && fragment.requireActivity().findViewById<View>(com.google.android.material.R.id.snackbar_action) != null }

        // The assertions follow without any waiting, so the undo is expected to finish within the
        // click: status back to 0 and the 30 coins taken back.
        fragment.requireActivity().findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()

        assertEquals(0, status(task))
        assertEquals(0L, ShopServiceImpl.getInstance().totalCoinNumber)
    }

    @Test
    fun aLeftSwipeGivesUpTheTask() {
        val task = task("swim")
        val fragment = openTab()

        // A negative dX is a left swipe. swipe() calls the adapter's swipe callbacks directly
        // rather than sending touch events.
        fragment.swipe(-200f)
        waitFor { status(task) == 2 }

        assertEquals(2, status(task))
    }

    @Test
    fun aLongPressedTaskIsGivenUpFromItsMenu() {
        val task = task("swim")
        val fragment = openTab()

        fragment.row(R.id.cv_outer_card).performLongClick()
        // The long press starts selection and shows the action menu. performIdentifierAction runs
        // the archive item as if it were tapped.
        fragment.binding!!.actionMenuView.menu.performIdentifierAction(R.id.archive, 0)
        waitFor { status(task) == 2 }

        assertEquals(2, status(task))
    }

    @Test
    fun aCountTaskIsCountedStepByStepAndFinishesAtItsTarget() {
        // The count model is saved before the task so the task can refer to it. The asserts below
        // show a target of 2 with 0 counted so far.
        val task = task("push-ups") { taskCountExtraModel = TaskCountExtraModel(2, 0, Date()).apply { save() } }
        val count = task.taskCountExtraModel!!
        val fragment = openTab()

        fragment.row(R.id.btn_done).performClick()
        // waitFor { true } runs exactly one looper round, enough for the count dialog to be shown.
        waitFor { true }
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // One confirmed count raises currentTimes to 1 and leaves the task to do. The second count
        // reaches the target of 2 and finishes the task.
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
        // Only a is checked for freezing. b is a second row, so after the batch delete exactly one
        // row, "b", remains.
        val a = task("a") { taskFrequency = 1 }
        task("b")
        val fragment = openTab()
        waitFor { fragment.mAdapter.data.size == 2 }

        // Long-pressing the first row selects it, which puts the batch menu items on the activity
        // where findViewById can reach them.
        fragment.row(R.id.cv_outer_card).performLongClick()
        fragment.requireActivity().findViewById<View>(R.id.menu_batch_freeze).performClick()
        waitFor { ToDoServiceImpl.getInstance().isTaskFrozen(a.id) }
        assertEquals(true, ToDoServiceImpl.getInstance().isTaskFrozen(a.id))

        fragment.row(R.id.cv_outer_card).performLongClick()
        fragment.requireActivity().findViewById<View>(R.id.menu_batch_delete).performClick()
        waitFor { true }
        assertEquals(true, ToDoServiceImpl.getInstance().getTaskById(a.id) != null) // the delete asks first
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // The list reloads in the background after the delete.
        waitFor { ToDoServiceImpl.getInstance().getTaskById(a.id) == null && fragment.mAdapter.data.size == 1 }
        assertEquals(listOf("b"), fragment.mAdapter.data.map { it.extendTaskModel?.taskModel?.content })
    }

    @Test
    fun anOverdueTaskIsPostponedFromTheOverdueSheet() {
        // A deadline one day (86,400,000 ms) before now makes the task overdue, so the tab opens
        // its overdue bottom sheet on start.
        val task = task("tax") { taskExpireTime = Date(System.currentTimeMillis() - 86_400_000L) }
        val fragment = openTab()
        waitFor { fragment.bottomSheetDialog != null }

        fragment.bottomSheetDialog!!.findViewById<View>(R.id.btn_postpone)!!.performClick()
        waitFor { true }
        val picker = ShadowDialog.getLatestDialog() as MaterialDialog
        // The picker's time is set before OK. Afterwards the task is expected to stay to do and be
        // listed again once the sheet is dismissed.
        picker.findViewById<android.widget.TimePicker>(R.id.datetimeTimePicker).apply { hour = 23; minute = 59 }
        picker.getActionButton(WhichButton.POSITIVE).performClick()
        fragment.bottomSheetDialog!!.dismiss()
        waitFor { fragment.mAdapter.data.isNotEmpty() }

        assertEquals(0, status(task))
        assertEquals(listOf("tax"), fragment.mAdapter.data.map { it.extendTaskModel?.taskModel?.content })
    }

    @Test
    fun withFeelingsOnAFinishedTaskTakesANote() {
        val task = task("run")
        val fragment = openTab()
        // The feelings flag is switched on after the tab has opened; the finish reads it when the
        // done button is clicked.
        FeatureFlags2.setFeelingsEnabled(true)

        fragment.row(R.id.btn_done).performClick()
        waitFor { // the start-up hints go first in the dialog queue
            val shown = ShadowDialog.getLatestDialog()
            // A dialog without et_input is dismissed and the round reports false, so the loop
            // steps through the queued dialogs until the note dialog is the latest.
            shown.findViewById<View>(R.id.et_input) != null || false.also { shown.dismiss() }
        }
        val note = ShadowDialog.getLatestDialog() as MaterialDialog
        note.findViewById<EditText>(R.id.et_input).setText("felt good")
        note.getActionButton(WhichButton.POSITIVE).performClick()

        // The note is stored against the task's id with the task relate type, and it is looked up
        // the same way.
        assertEquals("felt good", ServiceLocator.getFeelingsDao().findFeelingsByDate(DetailLauncher.RelateType.TYPE_TASK, task.id)?.content)
    }

    /**
     * Calls the adapter's swipe callbacks on the first task row's view holder: onItemSwiping with
     * the given dX, then onItemSwiped. As the left and right tests show, the sign of dX picks
     * which configured action runs.
     */
    private fun ToDoFragment.swipe(dX: Float) {
        val holder = binding!!.recyclerView.findViewHolderForLayoutPosition(mAdapter.headerLayoutCount)!!
        mAdapter.onItemSwiping(Canvas(), holder, dX, 0f, true)
        mAdapter.onItemSwiped(holder)
    }

    /**
     * A positive dX is a right swipe, which these tests expect to open a MaterialDialog; that
     * dialog is returned for the test to answer.
     */
    private fun ToDoFragment.swipeRight(): MaterialDialog = swipe(200f).let { ShadowDialog.getLatestDialog() as MaterialDialog }

    /** A right swipe (SwipeSettings 1) opens the finish dialog; its OK finishes the task with the postpone choice (PostponeDialogAction). */
    @Test
    fun aRightSwipesFinishDialogFinishesTheTaskChoosingPostpone() {
        val task = task("swim")
        val fragment = openTab()

        val dialog = fragment.swipeRight()
        // rb_postpone picks the postpone choice before OK finishes the task.
        dialog.findViewById<android.widget.RadioButton>(R.id.rb_postpone).performClick()
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        waitFor { status(task) == 1 }

        assertEquals(1, status(task))
    }

    /** Its cancel button (SwipeCancelItemNotifier) and a cancel (SwipeCancelPositionRefresher) redraw the swiped row, still to do. */
    @Test
    fun aCancelledSwipeDialogPutsTheRowBack() {
        val task = task("swim")
        val fragment = openTab()
        val row = fragment.mAdapter.headerLayoutCount
        val redrawn = mutableListOf<Int>()
        // Records the start position of every item-range change, which is how redraws of the
        // swiped row are counted.
        fragment.mAdapter.registerAdapterDataObserver(object : androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) { redrawn.add(positionStart) }
        })

        fragment.swipeRight().getActionButton(WhichButton.NEGATIVE).performClick()
        // The negative button redraws the row once. The cancel after it makes a second redraw, and
        // the task stays at status 0.
        assertEquals(1, redrawn.count { it == row })
        fragment.swipeRight().cancel()
        waitFor { true }

        assertEquals(2, redrawn.count { it == row })
        assertEquals(0, status(task))
    }

    /** A swipe set to delete (SwipeSettings 3) asks first; its OK goes on through TaskDialogCallback and deletes the task. */
    @Test
    fun aSwipeSetToDeleteDeletesTheTaskOnceConfirmed() {
        val task = task("swim")
        val fragment = openTab()
        // Changes the configured swipe action before swiping. The dialog then only asks, leaving
        // the status at 0 until its OK is pressed.
        unnamed.SwipeSettings.setSwipeAction(4, 1)

        val dialog = fragment.swipeRight()
        assertEquals(0, status(task))
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        waitFor { ToDoServiceImpl.getInstance().getTaskById(task.id) == null }

        assertEquals(null, ToDoServiceImpl.getInstance().getTaskById(task.id))
    }

    /** Swipes set to edit and timer (5, 6) open the add/edit screen on the task and the pomodoro with it, as the task menu does. */
    @Test
    fun swipesSetToEditAndTimerOpenTheEditScreenAndThePomodoroWithTheTask() {
        val task = task("swim")
        val fragment = openTab()
        // One setting for each direction: the left swipe below then starts AddToDoItemActivity
        // with the task's id, and the right swipe starts PomodoroMainActivity.
        unnamed.SwipeSettings.setSwipeAction(5, 0)
        unnamed.SwipeSettings.setSwipeAction(6, 1)
        val main = shadowOf(fragment.requireActivity())

        fragment.swipe(-200f)
        val edit = main.nextStartedActivity
        assertEquals(net.galmetec.lifeup.ui.mvvm.add.task.AddToDoItemActivity::class.java.name, edit.component!!.className)
        assertEquals(task.id, edit.getLongExtra("id", 0L))
        fragment.swipe(200f)

        assertEquals(net.galmetec.lifeup.ui.mvvm.pomodoro.PomodoroMainActivity::class.java.name, main.nextStartedActivity.component!!.className)
        // The pomodoro gets its task through the POMO_TASK_ID main preference, not through an
        // intent extra.
        assertEquals(task.id, unnamed.Prefs.getMainPrefs().getLong("POMO_TASK_ID", 0L))
    }
}
