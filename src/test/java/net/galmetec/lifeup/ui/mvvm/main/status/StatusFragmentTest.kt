package net.galmetec.lifeup.ui.mvvm.main.status

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.skill.SkillModel
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.ui.mvvm.main.status.adapter.StatusSkillAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.SkillRepositoryImpl

/** The main screen's status tab shows the skills with their level and EXP, and the coins held. */
@RunWith(RobolectricTestRunner::class)
class StatusFragmentTest {

    @Test
    fun theStatusTabShowsASavedSkillWithItsExp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        runBlocking { SkillRepositoryImpl.getInstance().addOrUpdateSkillModel(SkillModel().apply { content = "Cooking"; experience = 30 }) }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_status
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag(StatusFragment::class.java.name) as StatusFragment
        val adapter = fragment.requireView().findViewById<RecyclerView>(R.id.rv_skill).adapter as StatusSkillAdapter
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (adapter.data.isNotEmpty()) return@repeat
            Thread.sleep(10)
        }
        val cooking = adapter.data.single { it.content == "Cooking" }
        assertEquals(30, cooking.currentExp)
        assertTrue(fragment.isVisible)
        assertEquals("0", fragment.requireView().findViewById<TextView>(R.id.tv_excepted).text.toString())
    }
}
