/*
 * Runs the app's account, team, moments, market, follow and report calls through its own
 * repositories and Retrofit APIs. They go against the local server that setUp starts and tearDown
 * stops. signIn switches the session from one account to another within a test, so each step acts
 * as whoever signed in last. Tests run in runBlocking, so suspend calls and flows can be awaited
 * directly.
 */
package unnamed

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.BaseNetwork
import net.galmetec.lifeup.config.http.host.HostManager
import net.galmetec.lifeup.datasource.network.vo.ActivityVO
import net.galmetec.lifeup.datasource.network.vo.AttributionVO
import net.galmetec.lifeup.datasource.network.vo.FileCategoryEnum
import net.galmetec.lifeup.datasource.network.vo.PageVO
import net.galmetec.lifeup.datasource.network.vo.ProfileVO
import net.galmetec.lifeup.datasource.network.vo.ReportDetailVO
import net.galmetec.lifeup.datasource.network.vo.SignUpVO
import net.galmetec.lifeup.datasource.network.vo.TeamVO
import net.galmetec.lifeup.datasource.repository.featureflag.data.HostsConfig
import net.galmetec.lifeup.models.ShopItemModel
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.ui.mvp.world.team.detail.TeamActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.awaitResponse

/** The world's jobs through the app's own network classes, against the app's server replacement (stubs/server). */
@RunWith(RobolectricTestRunner::class)
class AppServerJobsTest {
    private lateinit var server: server.AppServer
    private val users = UserServiceImpl.getInstance()
    /**
     * A getter, so each use builds a new TeamApi from a new BaseNetwork.
     */
    private val teams get() = BaseNetwork().retrofit.create(TeamApi::class.java)

    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        server = LocalApiServer.startAppServer()
    }

    @After
    fun tearDown() {
        // Restores the default HostsConfig in the HostManager singleton before stopping the
        // server, so no host setting outlives this test.
        HostManager.hostsConfig = HostsConfig()
        server.stop()
    }

    /**
     * Waits for the HTTP response and answers its body; an empty body ends the test with a null
     * pointer.
     */
    private suspend fun <T> Call<T>.answer(): T = awaitResponse().body()!!

    /** Signs in as [account] the way LoginPresenter does after a sign-in service, and answers the user's id. */
    private fun signIn(account: String): Long = runBlocking {
        val vo = SignUpVO().apply { setAuthIdentifier(account); setAccessToken("t"); setNickname(account); setUserSex(2) }
        // login must answer false for a new and a repeated sign-in alike. The profile fetch after
        // it fills the local user model that the id is read from.
        assertFalse(LoginRepository().login(vo, "qq"))
        ProfileRepository().fetchProfile()
        assertTrue(UserSession.isLoggedIn())
        users.getUserModel().userId
    }

    @Test
    fun signInEditsTheProfileWithAnAvatarAndSignsOut() = runBlocking {
        val id = signIn("ann")
        // Signing in with the same account again must keep the same user id.
        assertEquals(id, signIn("ann"))
        assertEquals("ann", users.getUserModel().nickName)
        val photo = File.createTempFile("avatar", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The three-byte temp file is uploaded as an avatar, and exactly one URL must come back.
        val url = FileRepository(null).upload(FileCategoryEnum.AVATAR, listOf(photo)).single()
        ProfileRepository().updateRemote(ProfileVO().apply { nickname = "Ann B"; userHead = url })
        ProfileRepository().fetchProfile()
        assertEquals("Ann B", users.getUserModel().nickName)
        assertEquals(url, users.getUserModel().userHead)

        assertTrue(UserSession.isLoggedIn())
        assertTrue(LoginRepository().logout())
        // After sign-out the profile fetch must throw.
        assertTrue(runCatching { ProfileRepository().fetchProfile() }.isFailure)
    }

    @Test
    fun aCreatedTeamIsListedJoinedSignedAndQuit() = runBlocking {
        signIn("owner")
        val created = teams.createTeam(TeamVO().apply { teamTitle = "Run"; coin = 5 }).answer()
        assertTrue(created.isSuccess)
        // A team with no title must be refused.
        assertFalse(teams.createTeam(TeamVO()).answer().isSuccess)
        val repo = NetworkMemberRepo(null)
        val team = repo.fetchTeams(PageVO(1L, 30L), 0, 0, null)!!.list!!.single()
        assertEquals("Run", team.teamTitle)
        // Searching "Ru" finds the team titled "Run".
        assertEquals("Run", repo.searchPage(PageVO(1L, 30L), "Ru")!!.list!!.single().teamTitle)

        signIn("member") // the team's screen joins it, and its task comes into the to-do list
        val screen = Robolectric.buildActivity(TeamActivity::class.java, Intent(ApplicationProvider.getApplicationContext(), TeamActivity::class.java)
            .putExtra("teamId", team.teamId!!)).setup().get()
        val join = screen.findViewById<Button>(R.id.btn_join)
        // The screen loads the team asynchronously, so the join button is polled until it shows,
        // and then until its label switches to quit.
        LocalApiServer.waitFor { join.visibility == View.VISIBLE }
        join.performClick()
        LocalApiServer.waitFor { join.text == screen.getString(R.string.btn_quit) }
        // Owner and member make two members after the join.
        assertEquals(2, repo.loadMembers(PageVO(1L, 30L), team.teamId!!)!!.list!!.size)
        val task = LitePal.where("teamId = ?", team.teamId.toString()).findFirst(TaskModel::class.java)
        // Joining stored the team's task locally, with the team's 5 coins as its reward.
        assertEquals(5L, task.rewardCoin)
        assertTrue(repo.completeTeamTask(task, ActivityVO("5 km")).first())
        val record = teams.getTeamRecords(team.teamId!!, 1, 30).answer().data!!.list!!.single()
        assertEquals("5 km", record.userActivity)
        // The signed record carries the activity text and the signing member's nickname.
        assertEquals("member", record.nickname)

        join.performClick()
        LocalApiServer.waitFor { join.text == screen.getString(R.string.btn_join) }
        assertEquals(1, repo.loadMembers(PageVO(1L, 30L), team.teamId!!)!!.list!!.size)
        // After quitting, one member is left, and signing the team must be refused.
        assertFalse(teams.signTeam(team.teamId!!, ActivityVO("again")).answer().isSuccess)
    }

    @Test
    fun momentsListSignedRecordsAndALikeCountsOnce() = runBlocking {
        signIn("runner")
        teams.createTeam(TeamVO().apply { teamTitle = "Read" }).answer()
        val teamId = NetworkMemberRepo(null).fetchTeams(PageVO(1L, 30L), 0, 0, null)!!.list!!.single().teamId!!
        teams.signTeam(teamId, ActivityVO("chapter 1")).answer()
        signIn("fan")
        val moments = MomentsPageRepository { true }
        // The record signed by runner shows up as the single moment that fan sees.
        val moment = moments.loadPage(PageVO(1L, 35L), false, true)!!.list!!.single()
        assertEquals("chapter 1", moment.userActivity)
        assertEquals(1, LikeNetworkImpl().likeIt(moment.memberRecordId!!)!!.data!!.likeCount)
        // A second like of the same record leaves the count at 1.
        assertEquals(1, LikeNetworkImpl().likeIt(moment.memberRecordId!!)!!.data!!.likeCount)
        assertEquals(1, moments.loadPage(PageVO(1L, 35L), false, true)!!.list!!.single().isLike)
    }

    @Test
    fun aSharedShopItemIsListedLikedAndImported() = runBlocking {
        signIn("seller")
        val tea = ShopItemModel(120, "tea", Date(), "hot", "", -1, false).apply { save() }
        // Saving the item locally while signed in as seller must leave it reported as existing by
        // the goods repository.
        assertEquals(Result2.Success(true), GoodsRepositoryImpl.getRepository().observeExists(tea.id!!))
        signIn("buyer")
        val market = GoodsNetworkImpl.getInstance()
        val goods = market.getGoodsList(PageVO(1L, 30L), 0, 0, "te", null, 0, null)!!.list!!.single()
        assertEquals("tea", goods.goodsName)
        assertEquals("seller", goods.creator!!.nickname)
        assertTrue(market.likeGoods(goods.goodsId!!))
        // The buyer's session uses the same local database that holds the tea row saved above, and
        // the import must report the item as already owned.
        assertTrue(market.importGoods(goods.goodsId!!)!!.isAlreadyOwn)
        // The like from buyer shows as a like count of 1.
        assertEquals(1, market.getGoodsList(PageVO(1L, 30L), 0, 0, null, null, 0, null)!!.list!!.single().likeCount)
    }

    @Test
    fun followingChangesBothUsersCountsAndTheBoardRanksTheSentExp() = runBlocking {
        val star = signIn("star")
        AccountRepository().syncAttributes(AttributionVO().apply { userExp = 900 })
        signIn("fan")
        AccountRepository().syncAttributes(AttributionVO().apply { userExp = 100 })
        val network = UserNetworkImpl(null)
        assertTrue(network.followUser(star)!!.isSuccess)
        assertEquals(1, network.getUserDetail(star)!!.followerAmount)
        assertEquals(1, network.getUserDetail(star)!!.isFollow)
        // The count asked with null must show one followed user, matching fan's follow.
        assertEquals(1, (network.getFollowCount(null) as Result2.Success).value.followingAmount)
        assertEquals(900, network.getUserAttribution(star)!!.userExp)
        val board = BaseNetwork().retrofit.create(BoardApi::class.java).getBoard(1, 30).answer().data!!.list!!
        // Exp values of 900 and 100 put star before fan on the board.
        assertEquals(listOf("star", "fan"), board.map { it.nickname })
        assertTrue(network.unfollowUser(star)!!.isSuccess)
        assertEquals(0, network.getUserDetail(star)!!.followerAmount)
    }

    @Test
    fun aReportTakesATypeTheServerLists() = runBlocking {
        val reports = ReportNetworkImpl()
        val report = ReportDetailVO().apply { criminalUserId = 1; itemId = 2; reportItem = "team_member_record" }
        // Report types can be fetched before anyone signs in. Submitting must fail until a user is
        // signed in, and the second submit passes by not throwing.
        report.reportTypeId = reports.getReportTypes()!!.first().reportTypeId
        assertTrue(runCatching { reports.submitReport(report) }.isFailure)
        signIn("judge")
        reports.submitReport(report)
    }
}
