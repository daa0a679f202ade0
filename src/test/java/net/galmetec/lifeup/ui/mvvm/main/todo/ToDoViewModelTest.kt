package net.galmetec.lifeup.ui.mvvm.main.todo

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import net.galmetec.lifeup.models.CategoryModel
import net.galmetec.lifeup.models.TaskModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ReminderSettingsImpl
import unnamed.TaskListView

/** The to-do tab's jobs as its view model does them: list a category's tasks, finish one. */
@RunWith(RobolectricTestRunner::class)
class ToDoViewModelTest {
    private lateinit var viewModel: ToDoViewModel
    /**
     * An empty TaskListView that only uses the interface's default members; the tests read results
     * from taskListState, not from this view.
     */
    private val screen = object : TaskListView {}

    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        viewModel = ToDoViewModel()
        viewModel.saveCategoryId(7L)
        viewModel.updateCategoryId(viewModel.categoryId)
    }

    private fun task(title: String, categoryId: Long = 7L) =
        TaskModel().apply { content = title; this.categoryId = categoryId; save() }

    /**
     * The previous state is checked by identity, so only a newly posted list counts, even one
     * equal to the old. The main looper is drained up to 200 times with 10 ms sleeps in between,
     * and an AssertionError is thrown if nothing new arrives.
     */
    private fun listedTitles(): List<String?> {
        val before = viewModel.taskListState.value
        viewModel.fetchTaskListWithStatus(false, screen)
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            val list = viewModel.taskListState.value
            if (list != null && list !== before) {
                return list.taskList.map { it.extendTaskModel?.taskModel?.content ?: "[${it.categoryInfo?.name}]" }
            }
            Thread.sleep(10)
        }
        throw AssertionError("the task list was not posted")
    }

    @Test
    fun listsTheTasksOfTheSelectedCategoryAndDropsAFinishedOne() {
        // "elsewhere" is in category 8, not the selected 7, so it must not be listed.
        val read = task("read"); task("run"); task("elsewhere", categoryId = 8L)

        assertEquals(listOf("read", "run"), listedTitles())

        // Progress 1f finishes the task; it leaves the list and the finished count becomes 1.
        viewModel.updateTaskProgress(read.id, 1f)

        assertEquals(listOf("run"), listedTitles())
        assertEquals(1, viewModel.getFinishedCount())
    }

    /** The default list (id 0), which has no CategoryModel, keeps its sort and range too (in the options preferences). */
    @Test
    fun theDefaultListIsSortedByAlphabetAndDifficultyAndKeepsItsRange() {
        viewModel.saveCategoryId(0L)
        viewModel.updateCategoryId(viewModel.categoryId)
        task("read", 0L).apply { difficulty = 1; save() }
        task("cook", 0L).apply { difficulty = 4; save() }
        // swim starts 3 × 86,400,000 ms (three days) from now, which matters only for the "today"
        // range.
        task("swim", 0L).apply { difficulty = 2; startTime = java.util.Date(System.currentTimeMillis() + 3 * 86_400_000L); save() }

        viewModel.sortBy("alpha")
        assertEquals(listOf("cook", "read", "swim"), listedTitles())
        viewModel.sortBy("difficulty")
        // Sorting by difficulty puts the highest first: cook 4, swim 2, read 1.
        assertEquals(listOf("cook", "swim", "read"), listedTitles())
        viewModel.setSortMethod("today")
        // The "today" range drops swim, which starts three days ahead, and keeps the difficulty
        // order for the rest.
        assertEquals(listOf("cook", "read"), listedTitles())
    }

    @Test
    fun theListOfAllTasksIsGroupedUnderItsCategoriesWhenTheSmartListIsOn() {
        // Home has orderInCategory 0 and Work has 1, so when grouped, Home comes first even though
        // Work was saved first.
        val work = CategoryModel("Work", false).apply { orderInCategory = 1; save() }
        val home = CategoryModel("Home", false).apply { orderInCategory = 0; save() }
        task("mail", work.id!!); task("cook", home.id!!); task("sweep", home.id!!)
        viewModel.saveCategoryId(-1L)
        viewModel.updateCategoryId(viewModel.categoryId)

        // Category -1 lists all tasks; ungrouped, they come in the order they were saved.
        assertEquals(listOf("mail", "cook", "sweep"), listedTitles())

        // After ReminderSettingsImpl.setSoundEnabled(true), the same fetch comes back grouped:
        // each category's header row, then that category's tasks.
        ReminderSettingsImpl.setSoundEnabled(true)
        assertEquals(listOf("[Home]", "cook", "sweep", "[Work]", "mail"), listedTitles())
    }
}
