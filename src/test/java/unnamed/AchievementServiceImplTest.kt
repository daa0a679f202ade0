/*
 * Saves three achievement tiers of type 2 for event 109, with targets 10, 30 and 90, and finishes
 * the first with a value of 12. The service must then answer only the two open tiers when asked
 * with 109. It must report progress of one unlocked out of three for type 2, and a total count of
 * three.
 */
package unnamed

import androidx.test.core.app.ApplicationProvider
import net.galmetec.lifeup.models.achievement.AchievementInfoModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner

/** The built-in achievements as the service reads them: tiers of one event and their records. */
@RunWith(RobolectricTestRunner::class)
class AchievementServiceImplTest {
    private val service = AchievementServiceImpl.getInstance()

    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
    }

    @Test
    fun aFinishedTierLeavesTheOpenTiersOfItsEventAndCountsAsUnlocked() {
        listOf(108 to 10, 109 to 30, 110 to 90).forEach { (id, target) ->
            AchievementInfoModel().apply {
                achievementId = id; achievementType = 2; eventType = 109; targetValue = target
            }.save()
        }

        service.getAchievementRecord2(108).apply { setToFinishState(12) }.save()

        assertEquals(listOf(109, 110), service.getAchievementsByType(109).map { it.achievementId })
        assertEquals(AchievementProgress(1, 3), service.observeRecordsOf(2))
        assertEquals(3, service.countAchievements())
    }
}
