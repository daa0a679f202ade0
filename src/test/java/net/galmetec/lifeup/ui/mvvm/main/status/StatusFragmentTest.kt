/*
 * Opens MainActivity under Robolectric, switches the bottom navigation to the status tab and reads
 * the StatusSkillAdapter behind rv_skill. One test saves a skill with 30 EXP through
 * SkillRepositoryImpl, then checks its current EXP and a coin text of "0". The other adds a skill
 * by pressing the fab in CustomAttributeActivity and checks that it reaches the tab. openStatusTab
 * waits for the adapter to fill, because the skills arrive after the fragment's view exists.
 */
package net.galmetec.lifeup.ui.mvvm.main.status

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.skill.SkillModel
import net.galmetec.lifeup.mvp.mvvm.customattribution.CustomAttributeActivity
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.ui.mvvm.main.status.adapter.StatusSkillAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.releaseStaleSkillLock
import org.robolectric.Shadows.shadowOf
import unnamed.SkillRepositoryImpl

/** The main screen's status tab shows the skills with their level and EXP and the coin card; the skill editor adds skills. */
@RunWith(RobolectricTestRunner::class)
class StatusFragmentTest {

    /**
     * Up to 300 rounds of idling the main looper and sleeping 10 ms, about three seconds in all.
     * It returns without failing on timeout, leaving the caller's assertions to catch a missing
     * result.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    private fun openStatusTab(): Pair<StatusFragment, StatusSkillAdapter> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Setting selectedItemId switches the tab in code. After the looper runs, the fragment is
        // found by its class name used as the tag.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_status
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag(StatusFragment::class.java.name) as StatusFragment
        val adapter = fragment.requireView().findViewById<RecyclerView>(R.id.rv_skill).adapter as StatusSkillAdapter
        waitFor { adapter.data.isNotEmpty() }
        return Pair(fragment, adapter)
    }

    @Test
    fun theStatusTabShowsASavedSkillWithItsExp() {
        releaseStaleSkillLock()
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        // runBlocking waits for the suspend save, so the skill is stored before the activity is
        // built and loads it.
        runBlocking { SkillRepositoryImpl.getInstance().addOrUpdateSkillModel(SkillModel().apply { content = "Cooking"; experience = 30 }) }

        val (fragment, adapter) = openStatusTab()
        val cooking = adapter.data.single { it.content == "Cooking" }
        assertEquals(30, cooking.currentExp)
        assertTrue(fragment.isVisible)
        // tv_excepted shows the coin number; no coins have been earned in this database, so it
        // reads "0".
        assertEquals("0", fragment.requireView().findViewById<TextView>(R.id.tv_excepted).text.toString())
    }

    @Test
    fun aSkillAddedInTheSkillEditorShowsInTheStatusTab() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        releaseStaleSkillLock()
        LitePal.initialize(context)
        val editor = Robolectric.buildActivity(CustomAttributeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The fab's new skill is saved after the click returns, so the test polls the database for
        // the localized default skill name instead of checking at once.
        editor.findViewById<View>(R.id.fab).performClick()
        val name = context.getString(R.string.default_new_skill_name)
        waitFor { LitePal.where("content = ?", name).count(SkillModel::class.java) > 0 }

        val (_, adapter) = openStatusTab()
        assertTrue(adapter.data.any { it.content == name })
    }
}
