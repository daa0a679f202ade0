/*
 * Covers the to-do tab's list under Robolectric: which tasks it shows, how edits, drags, list
 * switches, moves, copies and sorts change it, and its header bar, first-use guide and calendar
 * permission request. rowsOf polls the adapter's task titles until a condition holds. rowView lays
 * the RecyclerView out so a row's view exists before it is clicked. Activities started by the tab
 * are built by the test from the recorded intent. The change comes back to the tab through
 * receiveResult or through a pause and resume of MainActivity. The list shown follows the view
 * model's category id, which tests set with saveCategoryId and updateCategoryId followed by
 * refreshTasks.
 */
package net.galmetec.lifeup.ui.mvvm.main.todo

import android.os.Looper
import android.view.View
import net.galmetec.lifeup.R
import androidx.test.core.app.ApplicationProvider
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.ui.mvvm.add.task.AddToDoItemActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.getRecyclerView
import android.widget.EditText
import net.galmetec.lifeup.models.CategoryModel
import net.galmetec.lifeup.ui.mvp.addcategory.AddCategoryActivity

/** The main screen's first tab lists the tasks and drops one once it is finished. */
@RunWith(RobolectricTestRunner::class)
class ToDoFragmentTest {

    /**
     * Maps each row to its task's content, null for rows without a task, and returns the first
     * list that satisfies until. After 300 tries about 10 ms apart it returns the latest list
     * anyway, so the caller's assertion shows what was there.
     */
    private fun rowsOf(fragment: ToDoFragment, until: (List<String?>) -> Boolean): List<String?> {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            val rows = fragment.mAdapter.data.map { it.extendTaskModel?.taskModel?.content }
            if (until(rows)) return rows
            Thread.sleep(10)
        }
        return fragment.mAdapter.data.map { it.extendTaskModel?.taskModel?.content }
    }

    @Test
    fun theToDoTabListsTheTasksAndDropsAFinishedOne() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        // Rows are expected in the order the tasks are saved here: read, then run.
        val read = TaskModel().apply { content = "read"; categoryId = 0L; save() }
        TaskModel().apply { content = "run"; categoryId = 0L; save() }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager
            .findFragmentByTag(ToDoFragment::class.java.name) as ToDoFragment

        assertEquals(listOf("read", "run"), rowsOf(fragment) { it.size == 2 })

        // Progress 1f marks read finished. refreshTasks reloads, so read drops out of the list and
        // the finished count becomes 1.
        fragment.viewModel.updateTaskProgress(read.id, 1f)
        fragment.refreshTasks()

        assertEquals(listOf("run"), rowsOf(fragment) { it.size == 1 })
        assertEquals(1, fragment.viewModel.getFinishedCount())
    }

    @Test
    fun theAddButtonOpensTheAddScreenAndTheSavedTaskIsListed() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager
            .findFragmentByTag(ToDoFragment::class.java.name) as ToDoFragment

        fragment.binding!!.fab.performClick()
        // The fab starts the add screen for a result. The test builds that screen from the same
        // intent, saves, and passes its result code and intent back with receiveResult, as the
        // system does on return.
        val started = shadowOf(activity).nextStartedActivityForResult
        val add = Robolectric.buildActivity(AddToDoItemActivity::class.java, started.intent).setup().get()
        add.binding.editText1.setText("water the plants")
        add.binding.button2.performClick()
        shadowOf(activity).receiveResult(started.intent, shadowOf(add).resultCode, shadowOf(add).resultIntent)

        assertEquals(listOf("water the plants"), rowsOf(fragment) { it.size == 1 })
    }

    @Test
    fun aLongPressedTaskIsEditedFromItsMenuAndTheTabShowsTheChange() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        TaskModel().apply { content = "read"; categoryId = 0L; save() }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val fragment = main.get().supportFragmentManager
            .findFragmentByTag(ToDoFragment::class.java.name) as ToDoFragment
        rowsOf(fragment) { it.size == 1 }
        // The first task row comes after the header views. Long-pressing its card starts selection
        // and fills actionMenuView.
        rowView(fragment.binding!!.recyclerView, fragment.mAdapter.headerLayoutCount)
            .findViewById<View>(R.id.cv_outer_card).performLongClick()

        fragment.binding!!.actionMenuView.menu.performIdentifierAction(R.id.edit, 0)
        val edit = Robolectric.buildActivity(AddToDoItemActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup().get()
        edit.binding.editText1.setText("read twice")
        edit.binding.button2.performClick()
        // The pause and resume of MainActivity is what brings the edited title back into the tab.
        main.pause().resume()

        assertEquals(listOf("read twice"), rowsOf(fragment) { it == listOf("read twice") })
    }

    @Test
    fun aTaskDraggedBelowTheNextKeepsThatOrder() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        TaskModel().apply { content = "write"; categoryId = 0L; save() }
        TaskModel().apply { content = "call"; categoryId = 0L; save() }
        val fragment = Robolectric.buildActivity(MainActivity::class.java).setup().get().supportFragmentManager
            .findFragmentByTag(ToDoFragment::class.java.name) as ToDoFragment
        rowsOf(fragment) { it.size == 2 }
        val list = fragment.binding!!.recyclerView
        val row = rowView(list, fragment.mAdapter.headerLayoutCount)
        // y starts at the row's vertical middle. Each of the five moves adds a quarter of the row
        // height, so the finger ends one and a quarter rows lower, past the next row.
        var y = row.top + row.height / 2f
        // Every event has down time 0, event time 0 and meta state 0, and it is sent to the list
        // rather than to the row.
        val touch = { action: Int -> list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, row.width / 2f, y, 0)) }

        touch(android.view.MotionEvent.ACTION_DOWN)
        row.performLongClick()
        // Laying out after each move lets the RecyclerView place the rows again before the next
        // move.
        repeat(5) { y += row.height / 4f; touch(android.view.MotionEvent.ACTION_MOVE); list.layout(0, 0, 1000, 1000) }
        touch(android.view.MotionEvent.ACTION_UP)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)) // the row settles, the drag ends

        // Sorted by content (call, then write), an order of [0, 10] means call now sorts before
        // write in the list.
        val orders = { LitePal.order("content").find(TaskModel::class.java).map { it.orderInCategory } }
        // The new order may be stored after the drag ends, so the loop sleeps up to 300 times 10
        // ms until it appears.
        repeat(300) { if (orders() != listOf(0, 10)) Thread.sleep(10) }
        fragment.refreshTasks()
        assertEquals(listOf("call", "write"), rowsOf(fragment) { it == listOf("call", "write") })
        assertEquals(listOf(0, 10), orders())
    }

    /** A laid-out list's row, as a user sees it. */
    private fun rowView(list: androidx.recyclerview.widget.RecyclerView, position: Int): View {
        // measure(0, 0) followed by a 1000 by 1000 layout creates the rows that fit. A position
        // outside that area has no holder, and the !! throws.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun aListAddedFromTheToolbarsPickerIsPickedThereAndShowsItsTasks() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val fragment = main.get().supportFragmentManager.findFragmentByTag(ToDoFragment::class.java.name) as ToDoFragment
        // Each pick taps the toolbar to open the list picker, then clicks the picker row at the
        // given position.
        val pickList = { row: Int ->
            fragment.binding!!.toolbar.performClick()
            rowView((ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView(), row).performClick()
        }

        pickList(1) // after the default list: "new list"
        val add = Robolectric.buildActivity(AddCategoryActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup().get()
        add.findViewById<EditText>(R.id.ed_category_name).setText("Work")
        shadowOf(add).clickMenuItem(R.id.action_finish)
        // single() also asserts that exactly one list named Work was saved.
        val work = LitePal.where("categoryName = ?", "Work").find(CategoryModel::class.java).single()
        TaskModel().apply { content = "report"; categoryId = work.id; save() }
        main.pause().resume()
        // Waits until the view model knows two lists, so position 1 of the picker is now Work
        // rather than "new list".
        rowsOf(fragment) { fragment.viewModel.categoryListState.value?.size == 2 }

        pickList(1)
        assertEquals(listOf("report"), rowsOf(fragment) { it == listOf("report") })
    }

    @Test
    fun aSelectedTaskMovesToAPickedList() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        // Work is saved before the tab opens, so the move dialog lists it at position 1, after the
        // default list.
        val work = CategoryModel("Work", false).apply { save() }
        TaskModel().apply { content = "report"; categoryId = 0L; save() }
        TaskModel().apply { content = "mail"; categoryId = 0L; save() }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val fragment = main.get().supportFragmentManager.findFragmentByTag(ToDoFragment::class.java.name) as ToDoFragment
        rowsOf(fragment) { it.size == 2 && fragment.viewModel.categoryListState.value?.size == 2 }
        val longPress = { row: Int ->
            rowView(fragment.binding!!.recyclerView, fragment.mAdapter.headerLayoutCount + row)
                .findViewById<View>(R.id.cv_outer_card).performLongClick()
        }

        longPress(0)
        // While a task is selected, the batch category item is on the toolbar's menu.
        fragment.binding!!.toolbar.menu.performIdentifierAction(R.id.menu_batch_category, 0)
        rowView((ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView(), 1).performClick()
        assertEquals(listOf("mail"), rowsOf(fragment) { it == listOf("mail") })
        // report leaves the shown default list, leaving only mail, and its stored categoryId
        // becomes Work's id.
        assertEquals(work.id, LitePal.where("content = ?", "report").findFirst(TaskModel::class.java)!!.categoryId)
    }

    @Test
    fun aTasksMenuCopiesItAndShowsItsList() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        val work = CategoryModel("Work", false).apply { save() }
        TaskModel().apply { content = "report"; categoryId = work.id; save() }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val fragment = main.get().supportFragmentManager.findFragmentByTag(ToDoFragment::class.java.name) as ToDoFragment
        // The category id is set to -1 both in storage and in the view model, then the list is
        // reloaded; the Work task report is listed under that id.
        fragment.viewModel.saveCategoryId(-1L)
        fragment.viewModel.updateCategoryId(-1L)
        fragment.refreshTasks()
        rowsOf(fragment) { it.contains("report") }
        val row = fragment.mAdapter.data.indexOfFirst { it.extendTaskModel?.taskModel?.content == "report" }
        rowView(fragment.binding!!.recyclerView, fragment.mAdapter.headerLayoutCount + row)
            .findViewById<View>(R.id.cv_outer_card).performLongClick()

        // The count is read without waiting, so the copy is expected to be stored within the menu
        // action.
        fragment.binding!!.actionMenuView.menu.performIdentifierAction(R.id.menu_copy, 0)
        assertEquals(2, LitePal.where("content = ?", "report").count(TaskModel::class.java))

        rowView(fragment.binding!!.recyclerView, fragment.mAdapter.headerLayoutCount + row)
            .findViewById<View>(R.id.cv_outer_card).performLongClick()
        // selectCategory switches the tab to the selected task's own list, Work, which then shows
        // both copies.
        fragment.binding!!.actionMenuView.menu.performIdentifierAction(R.id.selectCategory, 0)
        assertEquals(work.id, fragment.viewModel.categoryId)
        assertEquals(listOf("report", "report"), rowsOf(fragment) { it == listOf("report", "report") })
    }

    @Test
    fun withSwipeToSwitchListAFlingShowsTheNextList() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        // The preference is written with commit, so it is stored before MainActivity is built.
        unnamed.Prefs.get().edit().putBoolean("swipeToSwitchList", true).commit()
        val work = CategoryModel("Work", false).apply { save() }
        TaskModel().apply { content = "report"; categoryId = work.id; save() }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val fragment = main.get().supportFragmentManager.findFragmentByTag(ToDoFragment::class.java.name) as ToDoFragment
        rowsOf(fragment) { fragment.viewModel.categoryListState.value?.size == 2 }

        val list = fragment.binding!!.recyclerView
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        val start = android.os.SystemClock.uptimeMillis()
        // Four events 10 ms apart move x from 900 to 300 at y 950. That is 600 px in 30 ms
        // leftwards, which moves the tab to Work.
        listOf(0 to 900f, 10 to 700f, 20 to 500f, 30 to 300f).forEachIndexed { i, (ms, x) ->
            val action = when (i) { 0 -> android.view.MotionEvent.ACTION_DOWN; 3 -> android.view.MotionEvent.ACTION_UP; else -> android.view.MotionEvent.ACTION_MOVE }
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + ms, action, x, 950f, 0))
        }

        assertEquals(work.id, fragment.viewModel.categoryId)
        assertEquals(listOf("report"), rowsOf(fragment) { it == listOf("report") })
    }

    @Test
    fun aGivenUpTaskShowsTheGiveUpSnackbarWhoseActionOpensTheExpHistory() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        TaskModel().apply { content = "run"; categoryId = 0L; save() }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val fragment = main.get().supportFragmentManager.findFragmentByTag(ToDoFragment::class.java.name) as ToDoFragment
        rowsOf(fragment) { it.size == 1 }
        rowView(fragment.binding!!.recyclerView, fragment.mAdapter.headerLayoutCount)
            .findViewById<View>(R.id.cv_outer_card).performLongClick()

        fragment.binding!!.actionMenuView.menu.performIdentifierAction(R.id.archive, 0)
        // Giving up drops the row and posts a snackbar; the test waits for both before clicking
        // its action.
        rowsOf(fragment) { it.isEmpty() && main.get().findViewById<View>(com.google.android.material.R.id.snackbar_action) != null }
        main.get().findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()

        assertEquals(net.galmetec.lifeup.mvp.ui.activity.ExpActivity::class.java.name, shadowOf(main.get()).nextStartedActivity.component!!.className)
    }

    /** The toolbar menu (mvp ToolbarMenuListener) opens the calendar and sorts the shown list from its sheet. */
    @Test
    fun theToolbarOpensTheCalendarAndTheSortSheetOrdersTheList() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        val work = CategoryModel("Work", false).apply { save() }
        TaskModel().apply { content = "write"; categoryId = work.id; save() }
        TaskModel().apply { content = "call"; categoryId = work.id; save() }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val fragment = main.get().supportFragmentManager.findFragmentByTag(ToDoFragment::class.java.name) as ToDoFragment
        // Shows Work, whose two tasks start in saved order: write, then call.
        fragment.viewModel.saveCategoryId(work.id!!)
        fragment.viewModel.updateCategoryId(work.id)
        fragment.refreshTasks()
        assertEquals(listOf("write", "call"), rowsOf(fragment) { it.size == 2 })
        val menu = fragment.binding!!.toolbar.menu

        // The categoryPomodoro item is the one asserted to start CalendarActivity.
        menu.performIdentifierAction(R.id.categoryPomodoro, 0)
        assertEquals(net.galmetec.lifeup.mvp.ui.activity.CalendarActivity::class.java.name, shadowOf(main.get()).nextStartedActivity.component!!.className)

        menu.performIdentifierAction(R.id.moreOptions, 0)
        (ShadowDialog.getLatestDialog() as com.google.android.material.bottomsheet.BottomSheetDialog).findViewById<View>(R.id.ll_sort_alpha)!!.performClick()
        assertEquals(listOf("call", "write"), rowsOf(fragment) { it == listOf("call", "write") })
        assertEquals("alpha", LitePal.find(CategoryModel::class.java, work.id!!)?.sortBy)
    }

    /** The header's bar (ProgressUpdater) moves to the share of the shown list's tasks that are finished. */
    @Test
    fun theHeaderBarShowsTheFinishedShareOfTheList() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        // One finished and one open task: only run is listed, but the bar counts both, so 1 of 2
        // gives 50.
        TaskModel().apply { content = "read"; categoryId = 0L; taskStatus = 1; save() }
        TaskModel().apply { content = "run"; categoryId = 0L; save() }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag(ToDoFragment::class.java.name) as ToDoFragment
        rowsOf(fragment) { it.size == 1 }

        // Two seconds of looper time let the bar's delayed updates reach their final value.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))

        assertEquals(50, fragment.headBinding!!.pgbLifeLevel.progress)
    }

    /** The first-use guide (ToDoGuide's tap targets) shows on the first start only. */
    @Test
    fun theFirstUseGuideShowsOnce() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        // Each call builds a fresh MainActivity on the same database and checks the window's decor
        // view for a TapTargetView child. The second call is expected to find none.
        fun guideShown(): Boolean {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val decor = activity.window.decorView as android.view.ViewGroup
            return (0 until decor.childCount).any { decor.getChildAt(it) is com.getkeepsafe.taptargetview.TapTargetView }
        }

        assertEquals(true, guideShown())
        assertEquals(false, guideShown())
    }

    /** After a deadline change the tab asks for the calendar permissions, when reminders go to the system calendar. */
    @Test
    fun aDeadlineChangeAsksForTheCalendarPermissionsWithCalendarReminders() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag(ToDoFragment::class.java.name) as ToDoFragment

        // With the default reminder method, the refresh requests no permission.
        fragment.refreshTasks(checkIfSetNotification = true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, shadowOf(activity).lastRequestedPermission)

        // After switching to system calendar reminders, the same refresh requests READ_CALENDAR
        // and WRITE_CALENDAR in that order.
        unnamed.ReminderMethodStore.useSystemCalendarReminder()
        fragment.refreshTasks(checkIfSetNotification = true)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }
}
