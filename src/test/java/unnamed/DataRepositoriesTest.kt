/*
 * Each test saves a few models, some through LitePal's own save and some through a repository or
 * DAO, then checks what the repository lists, counts or finds. LitePal is initialised before each
 * test, so each repository reads the database the models were saved to. For skills and shop
 * categories, a soft-deleted row can still be found by id, while list and count calls leave it
 * out.
 */
package unnamed

import androidx.test.core.app.ApplicationProvider
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking
import java.util.Date
import net.galmetec.lifeup.datasource.dao.SkillDAO
import net.galmetec.lifeup.models.CategoryModel
import net.galmetec.lifeup.models.ShopCategoryModel
import net.galmetec.lifeup.models.SubTaskModel
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.models.skill.SkillModel
import net.galmetec.lifeup.models.skill.SkillType
import net.galmetec.lifeup.models.synthesis.SynthesisCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner

/**
 * The app's own repositories store and read back their models through LitePal, set up from
 * assets/litepal.xml as the app's start does.
 */
@RunWith(RobolectricTestRunner::class)
class DataRepositoriesTest {

    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
    }

    @Test
    fun synthesisCategoriesAreSavedAndSoftDeleted() {
        val repository = SynthesisCategoryRepository.companion.repository
        val kept = SynthesisCategory("Potions", false)
        val dropped = SynthesisCategory("Old", false)
        repository.save(kept)
        repository.save(dropped)

        // Only the dropped category is flagged, so findAll and countActive see just Potions.
        repository.softDeleteById(dropped.id)

        assertEquals(listOf("Potions"), repository.findAll().map { it.categoryName })
        assertEquals(1, repository.countActive())
    }

    @Test
    fun skillsAreSavedListedInOrderAndSoftDeleted() = runBlocking {
        val dao = SkillDAO.getInstance()
        val reading = SkillModel.create { content = "Reading"; orderInCategory = 20 }
        val running = SkillModel.create {
            content = "Running"; type = SkillType.DEFAULT_ENDURANCE.type; orderInCategory = 10
        }
        dao.save(reading).getOrThrow()
        dao.save(running).getOrThrow()

        // Listed by orderInCategory, so Running (10) comes before Reading (20) even though Running
        // was saved later.
        assertEquals(listOf("Running", "Reading"), dao.listAll().map { it.content })
        assertEquals("Running", dao.findLastByType(SkillType.DEFAULT_ENDURANCE.type)?.content)

        // After soft deletion, get's second argument decides whether the deleted skill is
        // returned: false gives null, true gives it back.
        dao.softDelete(reading.id!!)
        assertNull(dao.get(reading.id!!, false))
        assertEquals("Reading", dao.get(reading.id!!, true)?.content)
        // The remaining skill, Running, has the endurance type, and the count of 0 shows it is not
        // counted as a normal one.
        assertEquals(0, dao.countNormalType())
    }

    @Test
    fun subTasksOfATaskAreListedInOrderAndCounted() {
        val task = TaskModel().apply { content = "Tidy the flat" }
        task.save()
        val taskId = task.id!!
        fun sub(text: String, order: Int, status: Int, remind: Date?) = SubTaskModel().apply {
            taskModelId = taskId; content = text; orderInCategory = order; taskStatus = status
            remindTime = remind
        }.save()
        sub("Kitchen", 2, 0, Date(System.currentTimeMillis() + 3_600_000))
        sub("Desk", 1, 1, null)
        sub("Hall", 3, 0, Date(System.currentTimeMillis() - 3_600_000))

        val repository = SubTaskRepository.companion.instance
        // Ordered by orderInCategory (Desk 1, Kitchen 2, Hall 3), not by save order.
        assertEquals(listOf("Desk", "Kitchen", "Hall"), repository.listSubTasks(taskId).map { it.content })
        assertEquals(3, repository.countSubTasks(taskId))
        assertEquals(1, repository.countCompletedSubTasks(taskId))
        // Kitchen, open with a reminder an hour ahead, is the only upcoming subtask; Hall's
        // reminder passed an hour ago and Desk has none.
        assertEquals(listOf("Kitchen"), repository.listUpcomingSubTasks(taskId).map { it.content })
        assertEquals("Tidy the flat", LitePal.find(TaskModel::class.java, taskId)?.content)
    }

    @Test
    fun synthesisFormulasKeepTheirIngredientsAndProducts() {
        val dao = SynthesisDao.SingletonHolder.instance
        val formula = SynthesisFormula(
            null, "Bread", "Bake it",
            listOf(SynthesisItem(7L, 2), SynthesisItem(8L, 1)), listOf(SynthesisItem(9L, 1))
        ).apply { timestamp = 0L }
        // save is given a continuation that discards its result, and listAll is read straight
        // after, so the formula is expected to be stored by then.
        dao.save(formula, Continuation(EmptyCoroutineContext) {})

        val saved = dao.listAll(0L).single()
        assertEquals("Bread", saved.name)
        // Ingredients and products come back as equal lists, in the same order.
        assertEquals(listOf(SynthesisItem(7L, 2), SynthesisItem(8L, 1)), saved.originItems)
        assertEquals(listOf(SynthesisItem(9L, 1)), saved.outputItems)
    }

    @Test
    fun shopCategoriesAreReadBackWithoutTheDeletedOnes() {
        val food = ShopCategoryModel("Food", false).apply { save() }
        val old = ShopCategoryModel("Old", true).apply { save() }

        val repository = ShopCategoryRepository.SingletonHolder.instance
        assertEquals(listOf("Food"), repository.getAllCategories().map { it.categoryName })
        // findCategory still returns a category flagged deleted, while getAllCategories leaves it
        // out.
        assertEquals("Old", repository.findCategory(old.id!!)?.categoryName)
        assertEquals(food, repository.findCategory(food.id!!))
    }

    @Test
    fun taskCategoriesAreReadBackAndTheSelectedOneGivesItsGrouping() {
        val work = CategoryModel("Work", false).apply { classBy = "priority"; save() }
        // categoryStatus 1 hides Archive from the visible list, but it still counts as
        // non-deleted, giving 2 together with Work.
        CategoryModel("Archive", false).apply { categoryStatus = 1; save() }
        CategoryModel("Gone", true).save()

        val repository = CategoryRepository.Holder.instance
        assertEquals(listOf("Work"), repository.getVisibleCategories().map { it.categoryName })
        assertEquals(2, repository.getNonDeletedCategories().size)
        // Selecting Work makes its classBy the current grouping.
        FeatureFlags2.setCategoryId(work.id!!)
        assertEquals("priority", repository.getCurrentClassBy())
    }
}
