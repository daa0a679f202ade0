package net.galmetec.lifeup.ui.mvvm.level.add

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.models.skill.SkillModel
import net.galmetec.lifeup.models.skill.SkillType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.StatusRepositoryImpl
import unnamed.ToDoServiceImpl

/** A level range added in the level editor gives the status tab's levels their thresholds; enough EXP raises the level. */
@RunWith(RobolectricTestRunner::class)
class AddLevelViewModelTest {

    @Test
    fun aLevelRangeSetsTheThresholdsAndEnoughExpRaisesTheLevel() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        val viewModel = AddLevelViewModel()
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.updateEditingLevel { it.copy(levelStart = 1, levelEnd = 10, perLevelExp = 100) }
        viewModel.addOrEdit()
        shadowOf(Looper.getMainLooper()).idle()

        val reading = SkillModel.create { content = "read"; type = SkillType.USER.type }.apply { save() }
        fun skillState() = runBlocking { StatusRepositoryImpl.instance.getStatusState() }.tags!!.single { it.content == "read" }
        assertEquals(listOf(1, 0, 100), skillState().run { listOf(level, currentExp, endExpOfCurrentLevel) })

        val task = TaskModel().apply { content = "read"; expReward = 120; skillIds = listOf(reading.id!!); save() }
        ToDoServiceImpl.getInstance().finishTodoItem(task.id)
        assertEquals(listOf(2, 20, 100), skillState().run { listOf(level, currentExp, endExpOfCurrentLevel) })
    }
}
