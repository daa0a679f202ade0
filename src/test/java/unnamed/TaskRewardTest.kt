package unnamed

import android.os.Looper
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
import org.robolectric.Shadows.shadowOf

/** Finishing a task gives its rewards through the app's EXP services; undoing takes them back. */
@RunWith(RobolectricTestRunner::class)
class TaskRewardTest {
    private val service = ToDoServiceImpl.getInstance()

    @Before
    fun setUp() {
        // Comes before any skill work, so a lock left held by an earlier test cannot stall this
        // test's skill updates.
        releaseStaleSkillLock()
        LitePal.initialize(ApplicationProvider.getApplicationContext())
    }

    /**
     * Creates and saves a skill whose content is the enum's name and whose type is that enum's
     * type value.
     */
    private fun skill(type: SkillType) = SkillModel.create { content = type.name; this.type = type.type }.apply { save() }

    /** Skills are raised in the background: runs the main looper's posts for up to 5 s until the skill's EXP reads [exp]. */
    private fun awaitExperience(skill: SkillModel, exp: Int): Int {
        val deadline = System.currentTimeMillis() + 5_000
        // Rereads the skill from the database on every pass. On a timeout the last value read is
        // returned, so the caller's assertEquals shows it.
        while (LitePal.find(SkillModel::class.java, skill.id!!)!!.experience != exp && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return LitePal.find(SkillModel::class.java, skill.id!!)!!.experience
    }

    @Test
    fun finishingGivesTheExpRewardToTheTasksSkills() {
        val reading = skill(SkillType.USER)
        val task = TaskModel().apply { content = "read"; expReward = 20; skillIds = listOf(reading.id!!); save() }

        service.finishTodoItem(task.id)

        assertEquals(20, awaitExperience(reading, 20))
        val record = LitePal.findFirst(ExpModel::class.java)!!
        // The EXP record names the task's skill and has the task as its related id.
        assertEquals(listOf(reading.id), record.relatedSkills)
        assertEquals(task.id, record.relatedId)

        // Undo removes the 20 again, so the skill is expected back at 0.
        service.undoTask(task.id)
        assertEquals(0, awaitExperience(reading, 0))
    }

    @Test
    fun aRewardForFourSkillsCountsEachSkillOnce() {
        val ids = List(4) { skill(SkillType.USER).id!! }

        // 4 skills × 10 EXP is 40, and getDailyExpList(1) is expected to return that one day's
        // total.
        AttributeServiceImpl.getInstance().addSkillsExp(true, ids, 10, "four", 0, null)

        // Three skills in the first record and one in the second: 40 EXP today.
        assertEquals(listOf(40), AttributeServiceImpl.getInstance().getDailyExpList(1))
    }

    @Test
    fun anOlderTaskGivesItsExpRewardToItsAttributes() {
        val strength = skill(SkillType.DEFAULT_STRENGTH)
        val task = TaskModel().apply { content = "lift"; expReward = 10; relatedAttribute1 = "strength"; save() }

        // Half of the 10 EXP: the record totals 5 and names the task's attribute, not skills.
        service.finishTodoItem(task.id, 0.5f)

        val record = LitePal.findFirst(ExpModel::class.java)!!
        assertEquals(listOf("strength"), record.relatedAttribute)
        assertEquals(5, record.totalValue)
        // A gain, so it counts in today's EXP.
        assertEquals(listOf(5), AttributeServiceImpl.getInstance().getDailyExpList(1))
        // The default strength skill also gains the 5, reached through the attribute name
        // "strength".
        assertEquals(5, awaitExperience(strength, 5))
    }

    @Test
    fun undoAfterAPartFinishTakesBackOnlyThatPart() {
        val task = TaskModel().apply { content = "pushups"; rewardCoin = 30L; save() }
        val coins = ShopServiceImpl.getInstance().getTotalCoinNumber()

        // A third of 30 coins is 10.
        service.finishTodoItem(task.id, 1f / 3)
        assertEquals(coins + 10, ShopServiceImpl.getInstance().getTotalCoinNumber())

        service.undoTask(task.id)
        // Undo takes back the 10 actually given, not the task's full 30.
        assertEquals(coins, ShopServiceImpl.getInstance().getTotalCoinNumber())
    }

    /** A punishment task (negative rewards) takes them when finished, recorded as a give-up's decrease; giving one up takes nothing. */
    @Test
    fun finishingAPunishmentTaskTakesItsCoinsAndExp() {
        skill(SkillType.DEFAULT_STRENGTH)
        val (snack, soda) = listOf("snack", "soda").map { TaskModel().apply { content = it; rewardCoin = -10L; expReward = -5; relatedAttribute1 = "strength"; save() } }
        // With coinFactor 1, the expected loss is exactly the task's 10 coins.
        PunishmentConfig.coinFactor = 1f
        val coins = ShopServiceImpl.getInstance().getTotalCoinNumber()

        service.finishTodoItem(snack.id)
        service.giveUpTask(soda.id)

        assertEquals(coins - 10, ShopServiceImpl.getInstance().getTotalCoinNumber())
        // Exactly one ExpModel is expected, the snack's 5 EXP marked as a decrease; the given-up
        // soda leaves no record.
        assertEquals(listOf(listOf(5, true, snack.id)), LitePal.order("id").find(ExpModel::class.java).map { listOf(it.totalValue, it.isDecrease, it.relatedId) })
    }
}
