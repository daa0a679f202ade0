/*
 * Each test runs against a fresh LocalApiServer started in setUp, which points the app's hosts at
 * it and answers only the paths a test puts in answers. Shop items are saved locally first; the
 * tests then check both what was sent and how the local row changed.
 */
package unnamed

import androidx.test.core.app.ApplicationProvider
import java.util.Date
import kotlinx.coroutines.runBlocking
import net.galmetec.lifeup.config.http.host.HostManager
import net.galmetec.lifeup.models.ShopItemModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner

/**
 * The market's goods jobs (sharing a shop item, taking it off, telling owned goods) and the WebDAV
 * connection check, against a local server.
 */
@RunWith(RobolectricTestRunner::class)
class GoodsRepositoryImplTest {
    private val server = LocalApiServer()
    private val answers get() = server.answers
    private val requests get() = server.requests
    private val goods = GoodsRepositoryImpl.getRepository()

    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        server.start()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun item(name: String) = ShopItemModel(120, name, Date(), "hot", "", -1, false).apply { save() }

    @Test
    fun aSharedItemBecomesTheUsersMarketGoodsAndTakingItOffMakesItLocalAgain() = runBlocking {
        val tea = item("tea")
        answers["/goods/share"] = 200 to """{"code":200,"data":{"goodsId":77}}"""

        // observeExists shares the item: it posts to /goods/share and, on code 200, stores the
        // returned goodsId on the local item.
        assertEquals(Result2.Success(true), goods.observeExists(tea.id!!))
        assertTrue(requests.single().contains("\"goodsName\":\"tea\""))
        val shared = LitePal.find(ShopItemModel::class.java, tea.id!!)!!
        assertEquals(77L, shared.remoteGoodsId)
        assertEquals(true, shared.remoteIsMine)
        // True because the item is now marked as the user's goods 77.
        assertTrue(goods.removeById(77L))

        answers["/goods/77/off"] = 200 to """{"code":200}"""
        // saveShopItem(null, 77L) takes goods 77 off the market and resets the local remoteGoodsId
        // to 0.
        assertTrue(goods.saveShopItem(null, 77L))
        assertEquals(0L, LitePal.find(ShopItemModel::class.java, tea.id!!)!!.remoteGoodsId)
        assertFalse(goods.removeById(77L))
    }

    @Test
    fun aRefusedShareTellsTheServersMessageAndAMissingItemIsNotSent() = runBlocking {
        val pen = item("pen")
        answers["/goods/share"] = 200 to """{"code":500,"msg":"name taken"}"""

        // A reply with code 500 under HTTP 200 is still a failure, and it carries the server's
        // msg.
        val refused = goods.observeExists(pen.id!!) as Result2.Failure
        assertEquals("name taken", refused.exception.message)
        assertEquals(0L, LitePal.find(ShopItemModel::class.java, pen.id!!)!!.remoteGoodsId)

        // Drops the refused share's request, so the check below sees only what the missing item
        // sends.
        requests.clear()
        // An id 100 past the saved one matches no item, so the call fails before any request is
        // made.
        assertTrue(goods.observeExists(pen.id!! + 100) is Result2.Failure)
        assertTrue(requests.isEmpty())
    }

    @Test
    fun theWebDavCheckPassesWithTheStoredAccountAndTellsWhyItFails() = runBlocking {
        val backup = BackupRepository.getInstance()
        answers["/dav/"] = 207 to ""
        FeatureFlags2.setWebDavUrl("http://${HostManager.hostsConfig.preferHost}/dav/")
        FeatureFlags2.setWebDavAccount("me")
        backup.setWebDavPassword("secret")

        assertEquals(true, backup.checkWebDavConnection().success)
        // The check sends a single PROPFIND with no body.
        assertEquals("PROPFIND /dav/", requests.single())

        answers["/dav/"] = 401 to ""
        val failed = backup.checkWebDavConnection()
        assertEquals(false, failed.success)
        assertTrue(failed.errorMessage!!.contains("401"))
    }
}
