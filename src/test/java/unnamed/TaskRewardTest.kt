package unnamed

import androidx.test.core.app.ApplicationProvider
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl
import net.galmetec.lifeup.models.ExpModel
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.models.skill.SkillModel
import net.galmetec.lifeup.models.skill.SkillType
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner

/** Finishing a task gives its rewards through the app's EXP services; undoing takes them back. */
@RunWith(RobolectricTestRunner::class)
class TaskRewardTest {
    private val service = ToDoServiceImpl.getInstance()

    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
    }

    private fun skill(type: SkillType) = SkillModel.create { content = type.name; this.type = type.type }.apply { save() }

    @Test
    fun finishingGivesTheExpRewardToTheTasksSkills() {
        val reading = skill(SkillType.USER)
        val task = TaskModel().apply { content = "read"; expReward = 20; skillIds = listOf(reading.id!!); save() }

        service.finishTodoItem(task.id)

        assertEquals(20, LitePal.find(SkillModel::class.java, reading.id!!)!!.experience)
        val record = LitePal.findFirst(ExpModel::class.java)!!
        assertEquals(listOf(reading.id), record.relatedSkills)
        assertEquals(task.id, record.relatedId)

        service.undoTask(task.id)
        assertEquals(0, LitePal.find(SkillModel::class.java, reading.id!!)!!.experience)
    }

    @Test
    fun anOlderTaskGivesItsExpRewardToItsAttributes() {
        val strength = skill(SkillType.DEFAULT_STRENGTH)
        val task = TaskModel().apply { content = "lift"; expReward = 10; relatedAttribute1 = "strength"; save() }

        service.finishTodoItem(task.id, 0.5f)

        val record = LitePal.findFirst(ExpModel::class.java)!!
        assertEquals(listOf("strength"), record.relatedAttribute)
        assertEquals(5, record.totalValue)
        // A gain, so it counts in today's EXP.
        assertEquals(listOf(5), AttributeServiceImpl.getInstance().getDailyExpList(1))
        // The attribute's skill is raised in the background.
        val deadline = System.currentTimeMillis() + 5_000
        while (LitePal.find(SkillModel::class.java, strength.id!!)!!.experience == 0 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(5, LitePal.find(SkillModel::class.java, strength.id!!)!!.experience)
    }
}
