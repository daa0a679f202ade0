/*
 * Runs the world features against a local app server started for each test. world() signs a user
 * in, fetches the profile, creates a team and shares one shop item through the app's network
 * stack. Each test then drives the main screen's world tab or SearchActivity. Page rows are read
 * from each page's RecyclerView adapter, which fills asynchronously, so every read is polled
 * through LocalApiServer.waitFor. tearDown restores the default HostsConfig before stopping the
 * server, because the host setting is global and would otherwise point later tests at a stopped
 * host.
 */
package net.galmetec.lifeup.ui.mvp.world

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import java.time.Duration
import java.util.Date
import kotlinx.coroutines.runBlocking
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.BaseNetwork
import net.galmetec.lifeup.config.http.host.HostManager
import com.chad.library.adapter.base.BaseQuickAdapter
import net.galmetec.lifeup.datasource.network.vo.OpenShopVO
import net.galmetec.lifeup.datasource.network.vo.SignUpVO
import net.galmetec.lifeup.datasource.network.vo.TeamMembaerListVO
import net.galmetec.lifeup.datasource.network.vo.TeamListVO
import net.galmetec.lifeup.datasource.network.vo.TeamVO
import net.galmetec.lifeup.datasource.repository.featureflag.data.HostsConfig
import net.galmetec.lifeup.models.ShopItemModel
import net.galmetec.lifeup.mvp.ui.fragment.OpenShopFragment
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.ui.mvp.world.team.list.TeamListFragment
import net.galmetec.lifeup.ui.mvp.world.team.member.TeamMemberFragment
import net.galmetec.lifeup.ui.mvvm.search.SearchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.awaitResponse
import unnamed.GoodsRepositoryImpl
import unnamed.LocalApiServer
import unnamed.LoginRepository
import unnamed.ModuleRepositoryImpl
import unnamed.ProfileRepository
import unnamed.TeamApi
import unnamed.UserSession

/** The world tab's team list and market pages, as the main screen shows them, and the search over them, against the server replacement. */
@RunWith(RobolectricTestRunner::class)
class CloudFragmentTest {
    private lateinit var server: server.AppServer

    @Before
    fun setUp() {
        // LitePal must be ready before world() saves shop items locally.
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        // startAppServer returns the running server so tearDown can stop it; the lateinit field is
        // set before every test.
        server = LocalApiServer.startAppServer()
    }

    @After
    fun tearDown() {
        HostManager.hostsConfig = HostsConfig()
        server.stop()
    }

    /** ann signs in, creates the team "Run" and shares the shop item "Cinema". */
    private fun world() = runBlocking {
        // Sign-in comes first: the team and market calls below need a signed-in session, which the
        // assertion two lines down verifies.
        LoginRepository().login(SignUpVO().apply { setAuthIdentifier("ann"); setAccessToken("t"); setNickname("ann"); setUserSex(2) }, "qq")
        ProfileRepository().fetchProfile()
        assertTrue(UserSession.isLoggedIn())
        // awaitResponse suspends until the server has answered, so the team exists before the item
        // is shared and before any screen loads.
        BaseNetwork().retrofit.create(TeamApi::class.java).createTeam(TeamVO().apply { teamTitle = "Run" }).awaitResponse()
        (GoodsRepositoryImpl.getRepository() as GoodsRepositoryImpl).shareGoods(ShopItemModel(80, "Cinema", Date(), "", "", -1, false).apply { save() }.id!!)
    }

    @Test
    fun theTeamListShowsACreatedTeamOnceAndTheMarketListsASharedItem() {
        world()
        // Set before the activity is built; the world tab selected below depends on it.
        ModuleRepositoryImpl.Companion.ModulePreferences.selectedModules = listOf(0 to true, 10 to true, 20 to true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_world
        // The tab layout appears only once the world fragment has been added, so the lookup is
        // polled.
        LocalApiServer.waitFor { activity.findViewById<TabLayout>(R.id.tabs) != null }
        val world = activity.supportFragmentManager.fragments.filterIsInstance<CloudFragment>().single()
        // Returns the data of the page's adapter, or an empty list while the page has no view,
        // list or adapter yet, so polling can start before loading ends. single throws if the page
        // fragment is missing or present twice.
        fun rows(page: Class<*>): List<Any?> = (world.childFragmentManager.fragments.single { page.isInstance(it) }.view
            ?.findViewById<RecyclerView>(R.id.rv)?.adapter as? BaseQuickAdapter<*, *>)?.data.orEmpty()

        // Tab index 2 holds the market page, and index 0, below, the team list.
        activity.findViewById<TabLayout>(R.id.tabs).getTabAt(2)!!.select()
        LocalApiServer.waitFor { rows(OpenShopFragment::class.java).isNotEmpty() }
        // The market lists only the item shared in world(), checked by name.
        assertEquals(listOf("Cinema"), rows(OpenShopFragment::class.java).map { (it as OpenShopVO).goodsName })

        activity.findViewById<TabLayout>(R.id.tabs).getTabAt(0)!!.select()
        LocalApiServer.waitFor { rows(TeamListFragment::class.java).isNotEmpty() }
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } // a second load would add its rows meanwhile
        // There must be exactly one row: the team may not appear twice, even after the extra idle
        // time.
        assertEquals(listOf("Run"), rows(TeamListFragment::class.java).map { (it as TeamListVO).teamTitle })
    }

    @Test
    fun theMarketLoadsItsNextPageAtTheEndOfTheFirst() {
        world()
        val goods = GoodsRepositoryImpl.getRepository() as GoodsRepositoryImpl
        // Together with the one item from world(), this makes 31 shared items.
        runBlocking { repeat(30) { goods.shareGoods(ShopItemModel(1, "Item $it", Date(), "", "", -1, false).apply { save() }.id!!) } }
        ModuleRepositoryImpl.Companion.ModulePreferences.selectedModules = listOf(0 to true, 10 to true, 20 to true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_world
        LocalApiServer.waitFor { activity.findViewById<TabLayout>(R.id.tabs) != null }
        activity.findViewById<TabLayout>(R.id.tabs).getTabAt(2)!!.select()
        val market = activity.supportFragmentManager.fragments.filterIsInstance<CloudFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<OpenShopFragment>().single()
        fun names() = ((market.view?.findViewById<RecyclerView>(R.id.rv)?.adapter as? BaseQuickAdapter<*, *>)?.data.orEmpty()).map { (it as OpenShopVO).goodsName }
        // The first page shows 30 rows, so the 31st needs a second load.
        LocalApiServer.waitFor { names().size == 30 }

        // A 100000-pixel-tall layout binds every row, so the list's end is on screen and the next
        // page is requested.
        market.requireView().findViewById<RecyclerView>(R.id.rv).apply { measure(0, 0); layout(0, 0, 1000, 100000) } // shows the list's end
        // Each poll drains the main looper so the load-more callback and its results get
        // delivered.
        LocalApiServer.waitFor { shadowOf(Looper.getMainLooper()).idle(); names().size > 30 }
        // 30 numbered items plus Cinema give 31 different names; counting distinct names means a
        // repeated first page would not pass.
        assertEquals(31, names().distinct().size)
    }

    @Test
    fun aSearchListsTheMatchingTeamsMarketItemsAndUsers() {
        world()
        // The search text "n" matches the team title, the shared item's name and the user's
        // nickname seeded by world().
        val search = Robolectric.buildActivity(SearchActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), SearchActivity::class.java).putExtra("searchContent", "n")).setup().get()
        // singleOrNull yields an empty list, instead of throwing, while a page fragment is not
        // attached yet.
        fun rows(page: Class<*>): List<Any?> = (search.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .singleOrNull { page.isInstance(it) }?.view?.findViewById<RecyclerView>(R.id.rv)?.adapter as? BaseQuickAdapter<*, *>)?.data.orEmpty()
        // The three result pages load independently; the wait ends only when each has rows.
        LocalApiServer.waitFor { listOf(TeamListFragment::class.java, OpenShopFragment::class.java, TeamMemberFragment::class.java).all { rows(it).isNotEmpty() } }
        assertEquals(listOf("Run"), rows(TeamListFragment::class.java).map { (it as TeamListVO).teamTitle })
        assertEquals(listOf("Cinema"), rows(OpenShopFragment::class.java).map { (it as OpenShopVO).goodsName })
        assertEquals(listOf("ann"), rows(TeamMemberFragment::class.java).map { (it as TeamMembaerListVO).nickname })

        // A follow tap makes its button clickable again a second later, on the main thread.
        val users = search.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<TeamMemberFragment>().single().requireView().findViewById<RecyclerView>(R.id.rv)
        // Laying the list out creates the row views, so position 0 has a holder to click.
        users.measure(0, 0); users.layout(0, 0, 1000, 1000)
        // Timer threads are counted before the tap; an equal count after it shows the tap started
        // no new Timer thread.
        val timers = Thread.getAllStackTraces().keys.count { it.name.startsWith("Timer-") }
        val follow = users.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_follow)
        // The test disables the button itself right after the tap, so the later check proves that
        // the re-enable ran.
        follow.performClick(); follow.isClickable = false
        assertEquals(timers, Thread.getAllStackTraces().keys.count { it.name.startsWith("Timer-") })
        // Advancing the main looper's clock by one second runs the re-enable that the tap posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(follow.isClickable)
    }

    @Test
    fun theSearchsUsersPageIsStillASearchPageWhenRecreated() {
        val search = Robolectric.buildActivity(SearchActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), SearchActivity::class.java).putExtra("searchContent", "n")).setup()
        // recreate destroys and rebuilds the activity, so the fragment found below is the restored
        // one.
        search.recreate()

        val users = search.get().supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<TeamMemberFragment>().single()
        // After recreation the app bar is still hidden, as it is on the search page.
        assertEquals(View.GONE, users.requireView().findViewById<View>(R.id.appBarLayout).visibility)
    }
}
