/*
 * Opens SkillSelectDialog in a bare activity with two in-memory skills. The test clicks the second
 * row of the dialog's RecyclerView, then checks the id passed to the callback and that the dialog
 * has closed.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity
import net.galmetec.lifeup.models.skill.SkillModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The skill picker reports the tapped skill's id and closes. */
@RunWith(RobolectricTestRunner::class)
class SkillSelectDialogTest {

    @Test
    fun aTappedSkillIsReportedByItsId() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val skills = listOf(1L, 2L).map { skillId -> SkillModel().apply { id = skillId; content = "skill $skillId" } }
        var picked: Long? = null
        val dialog = SkillSelectDialog(activity, activity, skills).setOnSkillSelected { picked = it }
        dialog.dialog.show()
        val list = dialog.binding!!.rvSelect
        // RecyclerView makes view holders only during layout, so the list is measured and laid out
        // by hand. Without this, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Runs pending main-looper work so the callback and dismissal are done before the checks.
        ShadowLooper.idleMainLooper()

        assertEquals(2L, picked)
        assertFalse(dialog.dialog.isShowing)
    }
}
