package net.galmetec.lifeup.ui.mvvm.level.add

import android.os.Looper
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.runBlocking
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.models.skill.SkillModel
import net.galmetec.lifeup.models.skill.SkillType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.releaseStaleSkillLock
import org.robolectric.Shadows.shadowOf
import unnamed.StatusRepositoryImpl
import unnamed.ToDoServiceImpl

/** A level range added in the level editor (levels 1 to 10, 100 EXP each) gives the status tab's levels their thresholds; enough EXP raises the level. */
@RunWith(RobolectricTestRunner::class)
class AddLevelActivityTest {

    @Test
    fun aLevelRangeSetsTheThresholdsAndEnoughExpRaisesTheLevel() {
        releaseStaleSkillLock()
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        val editor = Robolectric.buildActivity(AddLevelActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fields = editor.findViewById<ViewGroup>(R.id.container)
        (fields.getChildAt(1) as TextInputLayout).editText!!.setText("10")
        shadowOf(editor).clickMenuItem(R.id.action_finish)
        shadowOf(Looper.getMainLooper()).idle()

        val reading = SkillModel.create { content = "read"; type = SkillType.USER.type }.apply { save() }
        fun skillState() = runBlocking { StatusRepositoryImpl.instance.getStatusState() }.tags!!.single { it.content == "read" }
        // The three values are the level, the EXP within the level, and the EXP at which the
        // current level ends.
        assertEquals(listOf(1, 0, 100), skillState().run { listOf(level, currentExp, endExpOfCurrentLevel) })

        val task = TaskModel().apply { content = "read"; expReward = 120; skillIds = listOf(reading.id!!); save() }
        ToDoServiceImpl.getInstance().finishTodoItem(task.id)
        // The skill's EXP is raised in the background.
        val deadline = System.currentTimeMillis() + 5_000
        // Polls the stored experience rather than the status state, because the status is derived
        // from it; the loop gives up after five seconds.
        while (LitePal.find(SkillModel::class.java, reading.id!!)!!.experience < 120 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // 120 EXP at 100 per level: level 1 takes 100, leaving 20 into level 2, whose end is again
        // 100.
        assertEquals(listOf(2, 20, 100), skillState().run { listOf(level, currentExp, endExpOfCurrentLevel) })
    }
}
