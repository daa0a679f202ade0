/*
 * Opens the achievements screen and waits for its built-in list. It then saves a finished
 * achievement with id -1 and a 30-coin reward, and refreshes the presenter so the achievement is
 * listed. Clicking its claim icon twice must mark the reward as taken and raise the coin total by
 * exactly 30, not 60.
 */
package net.galmetec.lifeup.mvp.ui.activity

import androidx.recyclerview.widget.RecyclerView
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.achievement.AchievementInfoModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.ShopServiceImpl

/** The system achievements screen lists the achievements and pays a finished one's reward once, on its claim icon. */
@RunWith(RobolectricTestRunner::class)
class AchievementActivityTest {

    private fun waitFor(done: () -> Boolean) {
        // Checks up to 50 times, sleeping 100 ms and draining the main looper between checks, so
        // about five seconds at most. When the checks run out it returns without failing.
        for (i in 0 until 50) { if (done()) return; Thread.sleep(100); ShadowLooper.idleMainLooper() }
    }

    @Test
    fun listsTheAchievementsAndClaimsAFinishedOnesCoins() {
        val activity = Robolectric.buildActivity(AchievementActivity::class.java).setup().get()
        waitFor { activity.mAdapter.data.isNotEmpty() } // the app's own catalogue is written at start
        val info = AchievementInfoModel().apply { achievementId = -1; achievementType = 1; title = "achievement_complete"; rewardCoin = 30; save() }
        info.achievementRecord.apply { hasFinished = true; save() }
        val coins = ShopServiceImpl.getInstance().getTotalCoinNumber()
        activity.presenter.refresh()
        waitFor { activity.mAdapter.data.any { it.achievementInfoModel?.achievementId == -1 } }

        val rv = activity.findViewById<RecyclerView>(R.id.rv)
        // Measuring and laying out the list gives its rows real views. Without this,
        // getViewByPosition finds no claim icon to click.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 3000)
        val pos = activity.mAdapter.data.indexOfFirst { it.achievementInfoModel?.achievementId == -1 }
        activity.mAdapter.getViewByPosition(pos, R.id.completeIconView)!!.performClick()
        activity.mAdapter.getViewByPosition(pos, R.id.completeIconView)!!.performClick()

        assertTrue(info.achievementRecord.isGotReward)
        assertEquals(coins + 30, ShopServiceImpl.getInstance().getTotalCoinNumber())
    }
}
