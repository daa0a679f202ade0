/*
 * Drives the level screens end to end under Robolectric. A saved LevelModel(null, 1, 10, 100),
 * shown as "LV1 - LV10", first gives a user skill an end EXP of 100. The custom settings page is
 * then clicked through to the level list, whose row is long-pressed to edit the range and then to
 * delete it. The settle and rows helpers poll the main looper and lay out the list so its rows are
 * bound before they are read. After the delete, no LevelModel is stored and the skill's end EXP
 * reads Int.MAX_VALUE.
 */
package net.galmetec.lifeup.ui.mvvm.level

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import kotlinx.coroutines.runBlocking
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.LevelModel
import net.galmetec.lifeup.models.skill.SkillModel
import net.galmetec.lifeup.models.skill.SkillType
import net.galmetec.lifeup.ui.deprecated.SettingActivity
import net.galmetec.lifeup.ui.mvvm.level.add.AddLevelActivity
import net.galmetec.lifeup.view.SettingsListItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.LevelRepositoryImpl
import unnamed.StatusRepositoryImpl
import unnamed.releaseStaleSkillLock

/** The level list, opened from the custom settings page: it lists the saved ranges, edits one in the level editor and deletes one, which the status tab's levels follow. */
@RunWith(RobolectricTestRunner::class)
class LevelActivityTest {

    /**
     * Each round idles the main looper and sleeps 20 ms, until the condition holds or five seconds
     * pass. On timeout it returns quietly, so the assertion that follows reports the failure.
     */
    private fun settle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!until() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Measuring and laying the list out at 1080 by 1920 makes the RecyclerView create and bind its
     * child rows so they can be read. Children without a tv_level_range view are dropped by
     * mapNotNull.
     */
    private fun rows(levels: LevelActivity): List<String> {
        val rv = levels.findViewById<RecyclerView>(R.id.rv)
        rv.measure(0, 0)
        rv.layout(0, 0, 1080, 1920)
        return rv.children.mapNotNull { it.findViewById<TextView>(R.id.tv_level_range)?.text?.toString() }.toList()
    }

    @Test
    fun theCustomPageOpensTheLevelListWhichEditsAndDeletesARange() {
        releaseStaleSkillLock()
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        // With this one range stored, the skill's current level ends at 100 EXP. This is the
        // baseline that the delete later changes.
        LevelRepositoryImpl.saveLevels(listOf(LevelModel(null, 1, 10, 100)))
        val reading = SkillModel.create { content = "read"; type = SkillType.USER.type }.apply { save() }
        // Reads the status state synchronously and takes the single tag named "read". single
        // throws if that skill is missing or appears twice.
        fun endExp() = runBlocking { StatusRepositoryImpl.instance.getStatusState() }.tags!!.single { it.content == "read" }.endExpOfCurrentLevel
        assertEquals(100, endExp())

        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Clicks the fourth SettingsListItem (index 3) in the settings container. After the looper
        // runs, item_level can be found and clicked, so the index depends on the items' order in
        // the layout.
        settings.findViewById<ViewGroup>(R.id.container).children.filterIsInstance<SettingsListItem>().toList()[3].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        settings.findViewById<View>(R.id.item_level).performClick()
        // The click only records the intent. LevelActivity is then built from that same intent, so
        // it starts with whatever extras the settings page put on it.
        val opened = shadowOf(settings).nextStartedActivity
        assertEquals(LevelActivity::class.java.name, opened.component!!.className)

        val levels = Robolectric.buildActivity(LevelActivity::class.java, opened).setup().get()
        settle { rows(levels).isNotEmpty() }
        assertEquals(listOf("LV1 - LV10"), rows(levels))
        // The id of the only stored level is what the edit intent must carry as its "id" extra.
        val id = LitePal.findFirst(LevelModel::class.java)!!.id

        // Long-pressing the first range row opens an action menu on the activity's window. The
        // looper is idled after each click, so the menu exists before its item is looked up and
        // the item's work is posted before act returns.
        fun act(action: Int) {
            levels.findViewById<RecyclerView>(R.id.rv).children.first { it.findViewById<View>(R.id.tv_level_range) != null }.performLongClick()
            shadowOf(Looper.getMainLooper()).idle()
            levels.window.decorView.findViewById<View>(action).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        act(R.id.edit_item)
        val edit = shadowOf(levels).nextStartedActivity
        assertEquals(AddLevelActivity::class.java.name, edit.component!!.className)
        assertEquals(id, edit.getLongExtra("id", -1))

        // Delete first asks through a MaterialDialog. Its positive button removes the range and
        // the list reloads afterwards, which is why settle waits for the rows to empty.
        act(R.id.delete_item)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        settle { rows(levels).isEmpty() }
        assertEquals(emptyList<String>(), rows(levels))
        assertEquals(0, LitePal.count(LevelModel::class.java))
        // With no range stored at all, the end EXP reported for the skill becomes Int.MAX_VALUE.
        assertEquals(Int.MAX_VALUE, endExp())
    }
}
