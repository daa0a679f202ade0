package net.galmetec.lifeup.ui.mvvm.main.todo

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.CategoryModel
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.mvp.ui.activity.CalendarActivity
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The to-do toolbar's menu (mvp ToolbarMenuListener) opens the calendar and sorts the shown list from its sheet. */
@RunWith(RobolectricTestRunner::class)
class ToDoToolbarMenuTest {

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
    fun theToolbarOpensTheCalendarAndTheSortSheetOrdersTheList() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        val work = CategoryModel("Work", false).apply { save() }
        TaskModel().apply { content = "write"; categoryId = work.id; save() }
        TaskModel().apply { content = "call"; categoryId = work.id; save() }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val fragment = main.get().supportFragmentManager.findFragmentByTag(ToDoFragment::class.java.name) as ToDoFragment
        fragment.viewModel.saveCategoryId(work.id!!)
        fragment.viewModel.updateCategoryId(work.id)
        fragment.refreshTasks()
        assertEquals(listOf("write", "call"), rowsOf(fragment) { it.size == 2 })
        val menu = fragment.binding!!.toolbar.menu

        menu.performIdentifierAction(R.id.categoryPomodoro, 0)
        assertEquals(CalendarActivity::class.java.name, shadowOf(main.get()).nextStartedActivity.component!!.className)

        menu.performIdentifierAction(R.id.moreOptions, 0)
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<android.view.View>(R.id.ll_sort_alpha)!!.performClick()
        assertEquals(listOf("call", "write"), rowsOf(fragment) { it == listOf("call", "write") })
        assertEquals("alpha", LitePal.find(CategoryModel::class.java, work.id!!)?.sortBy)
    }
}
