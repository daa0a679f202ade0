package net.galmetec.lifeup.ui.mvvm.scheme

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.ShopItemModel
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.models.UserAchievementModel
import net.galmetec.lifeup.models.skill.SkillModel
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import android.content.AttributionSource
import android.content.ContentProvider
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Process
import net.galmetec.lifeup.datasource.contentprovider.LifeUpContentProvider
import net.galmetec.lifeup.models.skill.SkillType
import net.galmetec.lifeup.ui.deprecated.SettingActivity
import net.galmetec.lifeup.ui.mvvm.preview.PreviewActivity
import org.robolectric.shadows.ShadowLog
import unnamed.AppSettingsHolder
import unnamed.CategoryRepository
import unnamed.ShopServiceImpl
import unnamed.LocalApiServer
import unnamed.releaseStaleSkillLock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/** lifeup://api links run through SchemeHandlerImpl's routes into the app's services. */
@RunWith(RobolectricTestRunner::class)
class SchemeRoutesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        LitePal.initialize(context)
        // This is called before every test, ahead of any skill route that the test runs.
        releaseStaleSkillLock()
    }

    /** Runs the block off the main thread while the main looper runs (a new database's skill set-up waits for it). */
    private fun <T> offMain(block: suspend () -> T): T {
        // The block runs on the IO dispatcher, so the test thread is free to wait without blocking
        // the block.
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        LocalApiServer.waitFor { result.isCompleted }
        // By this point the result has completed, so await returns at once and rethrows any
        // exception the block threw.
        return runBlocking { result.await() }
    }

    private fun openOffMain(link: String): Intent? = offMain { SchemeHandlerImpl.handleUri(context, Uri.parse(link)) }

    /**
     * The route runs on the test thread, and the main looper is then idled so any work the route
     * posted has run before the assertions.
     */
    private fun open(link: String): Intent? = runBlocking { SchemeHandlerImpl.handleUri(context, Uri.parse(link)) }
        .also { ShadowLooper.idleMainLooper() }

    @Test
    fun aTaskLinkAddsTheTaskAndOneWithoutItsTitleIsToldWhatIsMissing() {
        open("lifeup://api/add_task?todo=Read&coin=5&exp=10")
        val task = LitePal.where("content = ?", "Read").find(TaskModel::class.java).single()
        // The coin parameter of 5 becomes the task's rewardCoin.
        assertEquals(5L, task.rewardCoin)
        assertNull(open("lifeup://api/add_task?notes=x"))
        assertEquals(context.getString(R.string.api_required_param_miss, "todo"), ShadowToast.getTextOfLatestToast())
    }

    /**
     * The test passes only if handleUri throws UnsupportedApiException for a route it does not
     * know.
     */
    @Test(expected = UnsupportedApiException::class)
    fun anUnknownRouteIsUnsupported() {
        open("lifeup://api/no_such_route")
    }

    @Test
    fun rewardAndPenaltyChangeCoinsAndTheInventory() {
        // The coin count is read first, so a reward of 30 and a penalty of 10 must leave it 20
        // higher.
        val coins = ShopServiceImpl.getInstance().getTotalCoinNumber()
        open("lifeup://api/reward?type=coin&number=30")
        open("lifeup://api/penalty?type=coin&number=10")
        assertEquals(coins + 20, ShopServiceImpl.getInstance().getTotalCoinNumber())
        // The item route returns an Intent carrying the new item's id, which the reward link below
        // uses.
        val id = open("lifeup://api/item?name=Cinema&price=80")!!.getLongExtra("id", 0L)
        assertEquals("Cinema", LitePal.find(ShopItemModel::class.java, id)!!.itemName)
        open("lifeup://api/reward?type=item&item_id=$id&number=2")
        // The true argument to find loads the item's inventoryModel along with it, and 2 rewarded
        // items give a stock of 2.
        assertEquals(2, LitePal.find(ShopItemModel::class.java, id, true)!!.inventoryModel!!.stockNumber)
    }

    @Test
    fun achievementAndSkillLinksSaveThem() {
        // The skill route runs off the main thread, through the helper above.
        openOffMain("lifeup://api/add_skill?content=Cooking")
        assertTrue(LitePal.where("content = ?", "Cooking").find(SkillModel::class.java).isNotEmpty())
        open("lifeup://api/add_achievement?name=Bookworm&category_id=1&coin=3")
        ShadowLooper.idleMainLooper()
        assertEquals(3L, LitePal.where("content = ?", "Bookworm").find(UserAchievementModel::class.java).single().rewardCoin)
    }

    @Test
    fun aTabLinkOpensTheMainScreenOnThatTab() {
        val intent = open("lifeup://api/tab?name=shop")!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // The intent carries the tab's view id, R.id.tab_shop, under the tab extra.
        assertEquals(R.id.tab_shop, intent.getIntExtra("tab", 0))
    }

    @Test
    fun theLinkActivityRefusesWhileUnpaid() {
        val activity = Robolectric.buildActivity(
            SchemeHandlerActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("lifeup://api/add_task?todo=Paid"))
        ).setup().get()
        // Nothing in this test sets a paid state, so the activity is expected to finish without
        // adding the Paid task.
        assertTrue(activity.isFinishing)
        assertTrue(LitePal.where("content = ?", "Paid").find(TaskModel::class.java).isEmpty())
    }

    @Test
    fun theProviderServesAllowedCallersOnly() {
        val provider = Robolectric.setupContentProvider(LifeUpContentProvider::class.java, "net.galmetec.lifeup.api")
        // setCallingAttributionSource is not public, so reflection is used to set which package
        // the provider sees as its caller.
        val from = ContentProvider::class.java.getDeclaredMethod("setCallingAttributionSource", AttributionSource::class.java)
        from.isAccessible = true
        val pm = shadowOf(context.packageManager)
        // Both packages are installed with the test's own uid, so the package manager knows them
        // under the uid the attribution sources use.
        for (caller in listOf("net.dinglisch.android.taskerm", "com.example.other")) pm.installPackage(PackageInfo().apply {
            packageName = caller
            applicationInfo = ApplicationInfo().apply { packageName = caller; uid = Process.myUid() }
        })
        from.invoke(provider, AttributionSource.Builder(Process.myUid()).setPackageName("com.example.other").build())
        // A caller the provider does not allow gets null from the query.
        assertNull(provider.query(Uri.parse("content://net.galmetec.lifeup.api/tasks"), null, null, null, null))
        from.invoke(provider, AttributionSource.Builder(Process.myUid()).setPackageName("net.dinglisch.android.taskerm").build())
        // call takes the same parameters as a link query string; the returned id is looked up, and
        // coin=7 must have become its rewardCoin.
        assertEquals(7L, provider.call("add_task", "todo=Walk&coin=7", null)!!.getLong("id").let { LitePal.find(TaskModel::class.java, it)!!.rewardCoin })
        val tasks = provider.query(Uri.parse("content://net.galmetec.lifeup.api/tasks"), null, null, null, null)!!
        assertTrue(tasks.moveToFirst())
        // The tasks query returns the task just added through call, with its content column.
        assertEquals("Walk", tasks.getString(tasks.getColumnIndexOrThrow("content")))
    }

    /**
     * The helper runs a link that must return an Intent and reads its id extra, or 0 if it is
     * missing.
     */
    private fun id(link: String) = open(link)!!.getLongExtra("id", 0L)

    @Test
    fun itemLinksBuyUseAndGiveItemsWithTheirUseEffects() {
        val shop = ShopServiceImpl.getInstance()
        // Rewarding 100 coins first gives enough coins to buy two items at a price of 10.
        open("lifeup://api/reward?type=coin&number=100")
        val coins = shop.getTotalCoinNumber()
        // The asserts below expect using one of these items to give back 7 coins: buying two
        // leaves the count at coins − 20, and one use brings it to coins − 13.
        val purse = id("lifeup://api/item?name=Purse&price=10&effects=" + Uri.encode("""[{"type":2,"info":{"number":7}}]"""))
        open("lifeup://api/exchange?item_id=$purse&number=2")
        assertEquals(coins - 20, shop.getTotalCoinNumber())
        open("lifeup://api/use_item?item_id=$purse")
        assertEquals(coins - 13, shop.getTotalCoinNumber())
        // Two bought minus one used leaves a stock of 1.
        assertEquals(1, LitePal.find(ShopItemModel::class.java, purse, true)!!.inventoryModel!!.stockNumber)
        // Buying 1000 at a price of 10 is expected to fail, so the route returns null.
        assertNull(open("lifeup://api/exchange?item_id=$purse&number=1000"))
        val ticket = id("lifeup://api/temporary_item?name=Ticket&number=3")
        // The temporary item is created with a stock equal to its number, 3.
        assertEquals(3, LitePal.find(ShopItemModel::class.java, ticket, true)!!.inventoryModel!!.stockNumber)
    }

    @Test
    fun editLinksChangeTasksListsItemsSkillsAndAttributes() {
        val task = id("lifeup://api/add_task?todo=Run")
        open("lifeup://api/edit_task?id=$task&todo=Jog&coin=9")
        assertEquals("Jog", LitePal.find(TaskModel::class.java, task)!!.content)
        assertEquals(9L, LitePal.find(TaskModel::class.java, task)!!.rewardCoin)
        val list = id("lifeup://api/tag?name=Home")
        open("lifeup://api/edit_tag?id=$list&name=House")
        assertEquals("House", CategoryRepository.getInstance().findCategory(list)!!.categoryName)
        // No list with id 99 exists in this test, so the edit route returns null.
        assertNull(open("lifeup://api/edit_tag?id=99&name=None"))
        val item = id("lifeup://api/item?name=Tea&price=5&desc=Green")
        // Passing id edits that item, and only the price given changes; the description set at
        // creation stays, as checked below.
        open("lifeup://api/item?id=$item&price=8")
        assertEquals(8L, LitePal.find(ShopItemModel::class.java, item)!!.price)
        assertEquals("Green", LitePal.find(ShopItemModel::class.java, item)!!.description)
        val skill = openOffMain("lifeup://api/add_skill?content=Cooking")!!.getLongExtra("id", 0L)
        openOffMain("lifeup://api/skill?id=$skill&content=Baking")
        assertEquals("Baking", LitePal.find(SkillModel::class.java, skill)!!.content)
        openOffMain("lifeup://api/edit_attribute?name=strength&content=Power")
        // The strength attribute's skill is looked up off the main thread to confirm that the
        // rename reached its row.
        val strength = offMain { AppSettingsHolder.skillRepository.getSkillModelOfSkillType(SkillType.DEFAULT_STRENGTH) }!!
        assertEquals("Power", LitePal.find(SkillModel::class.java, strength.id!!)!!.content)
    }

    @Test
    fun queryLinksReadCoinsItemsTasksListsAndAttributes() {
        // The skill models are created first, so the strength attribute exists before the
        // experience reward.
        offMain { AppSettingsHolder.skillRepository.initSkillModels() }
        openOffMain("lifeup://api/reward?type=exp&number=40&attrs=strength")
        // The experience is applied after the route returns, so the test waits until strength
        // reaches 40.
        LocalApiServer.waitFor { AppSettingsHolder.skillRepository.getExperienceOfSkillType(SkillType.DEFAULT_STRENGTH) == 40 }
        assertEquals(40, openOffMain("lifeup://api/attribute?name=strength")!!.getIntExtra("exp", 0))
        val habit = id("lifeup://api/habit?todo=Stretch&frequency=2")
        assertEquals(2, LitePal.find(TaskModel::class.java, habit)!!.taskFrequency)
        // A new habit is expected to report 0; the default of −1 tells a missing extra apart from
        // a real 0.
        assertEquals(0L, open("lifeup://api/query?key=task&id=$habit")!!.getLongExtra("value", -1L))
        open("lifeup://api/reward?type=coin&number=12")
        // The coin query must return the same count as the shop service.
        assertEquals(ShopServiceImpl.getInstance().getTotalCoinNumber(), open("lifeup://api/query?key=coin")!!.getLongExtra("value", -1L))
        val item = id("lifeup://api/item?name=Map")
        open("lifeup://api/reward?type=item&item_id=$item&number=4")
        // Rewarding 4 of the item makes the item query report 4.
        assertEquals(4L, open("lifeup://api/query?key=item&id=$item")!!.getLongExtra("value", -1L))
        assertTrue("Map" in open("lifeup://api/shop")!!.getStringArrayExtra("names")!!)
        // The store's numbers array lines up with its names array by index, so Map's count is
        // found at Map's name index.
        assertEquals(4, open("lifeup://api/store")!!.let { it.getIntArrayExtra("numbers")!![it.getStringArrayExtra("names")!!.indexOf("Map")] })
        val list = id("lifeup://api/tag?name=Work")
        assertTrue(list in open("lifeup://api/category_list")!!.getLongArrayExtra("ids")!!)
    }

    @Test
    fun screenLinksOpenPreviewAndSettingsAndShareOrLogTheText() {
        assertEquals(PreviewActivity::class.java.name, open("lifeup://api/preview?url=file:///a.png")!!.component!!.className)
        assertEquals(SettingActivity::class.java.name, open("lifeup://api/setting")!!.component!!.className)
        open("lifeup://api/share?text=Hi")
        // The share route starts a chooser through the application, and the chooser's EXTRA_INTENT
        // holds the send intent with the text.
        val chooser = shadowOf(androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals("Hi", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        open("lifeup://api/debug_log?text=trace")
        // The debug_log route writes its text to the log under the api tag.
        assertTrue(ShadowLog.getLogsForTag("api").any { it.msg == "trace" })
    }
}
