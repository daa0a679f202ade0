package net.galmetec.lifeup.ui.mvvm.statistics

import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import java.util.Date
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ModuleRepositoryImpl

/** A user who picks the statistics module sees today's finished and given-up tasks counted. */
@RunWith(RobolectricTestRunner::class)
class StatisticsFragmentTest {

    @Test
    fun thePickedStatisticsModuleCountsTheFinishedTasks() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        TaskModel().apply { content = "read"; taskStatus = 1; endDate = Date(); save() }
        TaskModel().apply { content = "run"; taskStatus = 2; endDate = Date(); save() }
        TaskModel().apply { content = "swim"; taskStatus = 0; save() }
        ModuleRepositoryImpl.Companion.ModulePreferences.selectedModules = listOf(Pair(30, true))

        val tab = ModuleRepositoryImpl.repository.listModules().single()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.supportFragmentManager.beginTransaction().add(R.id.fragment_container, tab.newInstance(), tab.tag).commitNow()
        val completed = main.findViewById<TextView>(R.id.tv_task_complete_count)
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (completed.text.isNotEmpty()) return@repeat
            Thread.sleep(20)
        }

        assertEquals("Statistics complete count: 1", completed.text.toString())
        assertEquals("Statistics give up count: 1", main.findViewById<TextView>(R.id.tv_task_give_up_count).text.toString())
    }
}
