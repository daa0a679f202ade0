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
import unnamed.ShopServiceImpl

/** lifeup://api links run through SchemeHandlerImpl's routes into the app's services. */
@RunWith(RobolectricTestRunner::class)
class SchemeRoutesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        LitePal.initialize(context)
    }

    private fun open(link: String): Intent? = runBlocking { SchemeHandlerImpl.handleUri(context, Uri.parse(link)) }
        .also { ShadowLooper.idleMainLooper() }

    @Test
    fun aTaskLinkAddsTheTaskAndOneWithoutItsTitleIsToldWhatIsMissing() {
        open("lifeup://api/add_task?todo=Read&coin=5&exp=10")
        val task = LitePal.where("content = ?", "Read").find(TaskModel::class.java).single()
        assertEquals(5L, task.rewardCoin)
        assertNull(open("lifeup://api/add_task?notes=x"))
        assertEquals(context.getString(R.string.api_required_param_miss, "todo"), ShadowToast.getTextOfLatestToast())
    }

    @Test(expected = UnsupportedApiException::class)
    fun anUnknownRouteIsUnsupported() {
        open("lifeup://api/no_such_route")
    }

    @Test
    fun rewardAndPenaltyChangeCoinsAndTheInventory() {
        val coins = ShopServiceImpl.getInstance().getTotalCoinNumber()
        open("lifeup://api/reward?type=coin&number=30")
        open("lifeup://api/penalty?type=coin&number=10")
        assertEquals(coins + 20, ShopServiceImpl.getInstance().getTotalCoinNumber())
        val id = open("lifeup://api/item?name=Cinema&price=80")!!.getLongExtra("id", 0L)
        assertEquals("Cinema", LitePal.find(ShopItemModel::class.java, id)!!.itemName)
        open("lifeup://api/reward?type=item&item_id=$id&number=2")
        assertEquals(2, LitePal.find(ShopItemModel::class.java, id, true)!!.inventoryModel!!.stockNumber)
    }

    @Test
    fun achievementAndSkillLinksSaveThem() {
        open("lifeup://api/add_skill?content=Cooking")
        assertTrue(LitePal.where("content = ?", "Cooking").find(SkillModel::class.java).isNotEmpty())
        open("lifeup://api/add_achievement?name=Bookworm&category_id=1&coin=3")
        ShadowLooper.idleMainLooper()
        assertEquals(3L, LitePal.where("content = ?", "Bookworm").find(UserAchievementModel::class.java).single().rewardCoin)
    }

    @Test
    fun aTabLinkOpensTheMainScreenOnThatTab() {
        val intent = open("lifeup://api/tab?name=shop")!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals(R.id.tab_shop, intent.getIntExtra("tab", 0))
    }

    @Test
    fun theLinkActivityRefusesWhileUnpaid() {
        val activity = Robolectric.buildActivity(
            SchemeHandlerActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("lifeup://api/add_task?todo=Paid"))
        ).setup().get()
        assertTrue(activity.isFinishing)
        assertTrue(LitePal.where("content = ?", "Paid").find(TaskModel::class.java).isEmpty())
    }

    @Test
    fun theProviderServesAllowedCallersOnly() {
        val provider = Robolectric.setupContentProvider(LifeUpContentProvider::class.java, "net.galmetec.lifeup.api")
        val from = ContentProvider::class.java.getDeclaredMethod("setCallingAttributionSource", AttributionSource::class.java)
        from.isAccessible = true
        val pm = shadowOf(context.packageManager)
        for (caller in listOf("net.dinglisch.android.taskerm", "com.example.other")) pm.installPackage(PackageInfo().apply {
            packageName = caller
            applicationInfo = ApplicationInfo().apply { packageName = caller; uid = Process.myUid() }
        })
        from.invoke(provider, AttributionSource.Builder(Process.myUid()).setPackageName("com.example.other").build())
        assertNull(provider.query(Uri.parse("content://net.galmetec.lifeup.api/tasks"), null, null, null, null))
        from.invoke(provider, AttributionSource.Builder(Process.myUid()).setPackageName("net.dinglisch.android.taskerm").build())
        assertEquals(7L, provider.call("add_task", "todo=Walk&coin=7", null)!!.getLong("id").let { LitePal.find(TaskModel::class.java, it)!!.rewardCoin })
        val tasks = provider.query(Uri.parse("content://net.galmetec.lifeup.api/tasks"), null, null, null, null)!!
        assertTrue(tasks.moveToFirst())
        assertEquals("Walk", tasks.getString(tasks.getColumnIndexOrThrow("content")))
    }
}
