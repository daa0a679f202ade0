/*
 * Robolectric tests that drive the user-page and Me-tab presenters, and a like call, against a
 * LocalApiServer whose answers map a request path (query included) to a status code and body, and
 * whose requests list records what arrived. Each test fills answers first, then attaches a
 * recording view to a presenter through onModelChanged and starts the work. It then polls with
 * waitFor until the view or the server has seen a set number of events, and only after that
 * asserts the exact order of what the view recorded.
 */
package unnamed

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import net.galmetec.lifeup.datasource.network.vo.FollowCountVO
import net.galmetec.lifeup.datasource.network.vo.UserDetailVO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner

/** The user page and the Me tab against a local server that the app's hosts setting points at. */
@RunWith(RobolectricTestRunner::class)
class UserNetworkTest {
    /**
     * JUnit builds a new test instance for each test, so every test gets its own server with empty
     * answers and requests; setUp starts it and tearDown stops it.
     */
    private val api = LocalApiServer()
    private val answers get() = api.answers
    private val requests get() = api.requests

    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        api.start()
    }

    @After
    fun tearDown() = api.stop()

    private fun waitFor(done: () -> Boolean) = LocalApiServer.waitFor(done)

    /**
     * Records view callbacks as strings in call order. The loading-dialog and message callbacks
     * record nothing, so an expected list holds only dismissals, refreshes, errors and the entries
     * the subclasses add.
     */
    private open class RecordingView : MessageView {
        val shown = mutableListOf<String>()
        override fun showLoadingDialog() {}
        override fun dismissLoadingDialog() { shown += "dismissed" }
        override fun getContext2(): Context = ApplicationProvider.getApplicationContext()
        override fun refresh() { shown += "refresh" }
        override fun showError(e: Throwable) { shown += "error $e" }
        override fun showMessage(msg: String, showInSnack: Boolean) {}
        override fun showMessageRes(resId: Int, showInSnack: Boolean) {}
    }

    private class UserPage : RecordingView(), UserDetailView {
        override fun showUserDetail(userDetailVO: UserDetailVO) { shown += "user ${userDetailVO.nickname}" }
        override fun onAttributeLoadFailed() {}
        override fun showCount(count: FollowCountVO) {
            shown += "counts ${count.teamAmount} ${count.followingAmount} ${count.followerAmount}"
        }
        override fun showAttributeLevels(strength: Int, learning: Int, charm: Int, endurance: Int, vitality: Int, creative: Int) {}
    }

    private class MeTab : RecordingView(), MeView {
        override fun showUserInfo(nickname: String, avatarUrl: String?, isOwner: Boolean) {}
        override fun showFollowCounts(teamCount: Int, followingCount: Int, followerCount: Int) {
            shown += "counts $teamCount $followingCount $followerCount"
        }
        override fun showExpAmount(expAmount: Int, lifeExpAmount: Int) {}
        override fun showLikeCount(count: Int, exchangeable: Int) { shown += "likes $count $exchangeable" }
        override fun showCharmGain(amount: Long) { shown += "charm $amount" }
        override fun showGainEndExp(exp: Int) {}
        override fun showKeepInfo(keepCount: Int, keepExp: Int, canBuy: Boolean) {}
        override fun showRateEntry(isVisible: Boolean) {}
        override fun requestReview(flag: Boolean) {}
    }

    @Test
    fun userPageShowsTheUserAndTheirFollowCounts() {
        answers["/users/7"] = 200 to """{"code":200,"data":{"userId":7,"nickname":"ann"}}"""
        answers["/users/follow/count?userId=7"] =
            200 to """{"code":200,"data":{"teamAmount":2,"followingAmount":3,"followerAmount":4}}"""
        val view = UserPage()
        UserPresenter().apply { onModelChanged(view) }.loadUserDetail(7)

        // Three entries means the user, the dialog dismissal and the counts have all arrived; the
        // assertion then requires the user before the dismissal and the counts last.
        waitFor { view.shown.size == 3 }
        assertEquals(listOf("user ann", "dismissed", "counts 2 3 4"), view.shown)
    }

    @Test
    fun anHttpErrorRefreshesAndAFailedReplyShowsNoCounts() {
        answers["/users/7"] = 500 to ""
        answers["/users/follow/count?userId=7"] = 200 to """{"code":500,"msg":"busy"}"""
        val view = UserPage()
        UserPresenter().apply { onModelChanged(view) }.loadUserDetail(7)

        // The failing count reply adds nothing to the view, so the test waits for the server to
        // receive both requests instead. Per the expected list, HTTP 500 leads to refresh rather
        // than showError, and a JSON code of 500 leads to no counts.
        waitFor { requests.size == 2 }
        assertEquals(listOf("refresh", "dismissed"), view.shown)
    }

    @Test
    fun meTabShowsOwnCountsAndExchangesLikes() {
        answers["/users/follow/count"] =
            200 to """{"code":200,"data":{"teamAmount":1,"followingAmount":0,"followerAmount":5}}"""
        answers["/likes/count"] = 200 to """{"code":200,"data":{"likeCount":12,"exchangeableLikeCount":5}}"""
        answers["/likes/exchange"] = 200 to """{"code":200,"data":{"count":5,"exchangedLikeCount":5}}"""
        val view = MeTab()
        // Each waitFor lets the previous call's reply reach the view before the next call starts,
        // which keeps the recorded order fixed.
        MePresenterImpl().apply { onModelChanged(view) }.run {
            loadFollowCounts()
            waitFor { view.shown.size == 1 }
            loadLikeCount()
            waitFor { view.shown.size == 2 }
            exchangeLikes(5)
            waitFor { view.shown.size == 3 }
        }

        assertEquals(listOf("counts 1 0 5", "likes 12 5", "charm 5"), view.shown)
        // The exchange is the last request, a POST whose JSON body carries the count passed to
        // exchangeLikes.
        assertEquals("""POST /likes/exchange {"count":5}""", requests.last())
    }

    @Test
    fun aLikeFinishesTheCommunityLikeAchievement() {
        answers["/likes/categories/3"] = 200 to """{"code":200,"data":{"likeCount":1}}"""
        GoalAchievementTracker().register(AchievementManager.INSTANCE)
        val service = AchievementServiceImpl.getInstance()

        // likeIt suspends, so runBlocking runs it to completion on the test thread; the poll below
        // still allows record 402 to be marked finished after it returns.
        runBlocking { LikeNetworkImpl().likeIt(3) }

        waitFor { service.getAchievementRecord2(402).hasFinished }
        assertTrue(service.getAchievementRecord2(402).hasFinished)
    }
}
