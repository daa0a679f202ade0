package net.galmetec.lifeup.ui.mvvm.statistic_v2

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.annotation.Config
import unnamed.LocalApiServer
import unnamed.ModuleRepositoryImpl
import unnamed.ShopServiceImpl
import unnamed.TimeUtils

/** The statistics module's page (statistics v2): the week's and today's finished tasks and spent coins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h3000dp")
class StatisticsV2FragmentTest {

    private fun texts(root: View, id: Int): List<String> =
        if (root.id == id && root is TextView) listOf(root.text.toString())
        else (root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it), id) } }.orEmpty()

    @Test
    fun theStatisticsModuleCountsTheFinishedTasksAndSpentCoinsOfTheRange() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        TaskModel().apply { content = "read"; taskStatus = 1; endDate = Date(); save() }
        TaskModel().apply { content = "run"; taskStatus = 1; endDate = Date(System.currentTimeMillis() - TimeUtils.daysToMillis(3)); save() }
        TaskModel().apply { content = "swim"; taskStatus = 2; endDate = Date(); save() }
        ShopServiceImpl.getInstance().decreaseCoinNumber(30, "Cinema", 4, null)
        ModuleRepositoryImpl.Companion.ModulePreferences.selectedModules = listOf(Pair(30, true))

        val tab = ModuleRepositoryImpl.repository.listModules().single()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val page = tab.newInstance()
        main.supportFragmentManager.beginTransaction().add(R.id.fragment_container, page, tab.tag).commitNow()
        val list = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        LocalApiServer.waitFor { texts(list, R.id.tv_count).isNotEmpty() }

        // The last 7 days: two finished, one given up; 30 coins spent.
        assertEquals("2", texts(list, R.id.tv_count).first())
        assertEquals("2/3", texts(list, R.id.tv_progress).single())
        assertEquals(listOf("-30", "30"), texts(list, R.id.tv_amount))

        list.findViewById<View>(R.id.btn_today).performClick()
        LocalApiServer.waitFor { texts(list, R.id.tv_count).firstOrNull() == "1" }
        assertEquals("1", texts(list, R.id.tv_count).first())
        assertEquals("1/2", texts(list, R.id.tv_progress).single())
    }
}
