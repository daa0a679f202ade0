/*
 * Checks that initSkillModels builds the default skills from the stored attribute record. The test
 * saves a custom strength name, picture and EXP, then deletes all skills. It runs the set-up on a
 * worker thread while this thread pumps the main looper, and then reads the strength and learning
 * skills back from the database.
 */
package unnamed

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl
import net.galmetec.lifeup.models.skill.SkillModel
import net.galmetec.lifeup.models.skill.SkillType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread

/** The six default skills are made from the old attributes: their custom names, pictures and EXP carry over. */
@RunWith(RobolectricTestRunner::class)
class SkillRepositoryImplTest {

    @Test
    fun theDefaultSkillsCarryTheOldAttributesNamesPicturesAndExp() {
        // Runs before LitePal.initialize, so a skill lock left by an earlier test's unfinished
        // set-up cannot hold up this one.
        releaseStaleSkillLock()
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        AttributeServiceImpl.getInstance().getAttribute().apply {
            customStrengthText = "Power"
            customStrengthPic = "/pics/power.png"
            strengthAttribute = 120
        }.save()
        // Leaves only the skills that initSkillModels creates for the queries below.
        LitePal.deleteAll(SkillModel::class.java)

        val result = AtomicReference<Boolean>()
        // The set-up waits on the main thread, so it runs on its own thread while this loop idles
        // the main looper. A null in result means it has not returned yet.
        thread { result.set(runBlocking { SkillRepositoryImpl.getInstance().initSkillModels() }) }
        while (result.get() == null) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        val strength = LitePal.where("type = ?", SkillType.DEFAULT_STRENGTH.type.toString()).findFirst(SkillModel::class.java)
        assertEquals(listOf("Power", "/pics/power.png", 120), listOf(strength.content, strength.icon, strength.experience))
        val learning = LitePal.where("type = ?", SkillType.DEFAULT_LEARNING.type.toString()).findFirst(SkillModel::class.java)
        // No custom learning data was set here, so the learning skill is expected with no icon and
        // 0 EXP.
        assertEquals(listOf("", 0), listOf(learning.icon, learning.experience))
    }
}
