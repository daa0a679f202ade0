/*
 * Tests the add-on screen reached from the main screen's drawer. It covers the unpaid state, a
 * donation and a redeem code refused by a local server, the store-billing page that a Google Play
 * install gets, and how WeChat's cancelled pay and sign-in answers reach their entry activities.
 * openFromDrawer opens the add-on activity through the drawer and returns its single fragment of
 * the requested type. Which fragment that is depends on the installer package set beforehand.
 * Tests that need the server start one, sometimes by signing in through signInWithDescription, and
 * tearDown stops it and resets HostManager's config. Asynchronous results are awaited with
 * LocalApiServer.waitFor before they are asserted.
 */
package net.galmetec.lifeup.ui.mvvm.dlc

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.list.getRecyclerView
import com.google.android.material.navigation.NavigationView
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.modelbase.BaseReq
import kotlinx.coroutines.runBlocking
import net.galmetec.lifeup.R
import net.galmetec.lifeup.config.http.host.HostManager
import net.galmetec.lifeup.datasource.repository.featureflag.data.HostsConfig
import net.galmetec.lifeup.datasource.network.vo.SignUpVO
import net.galmetec.lifeup.mvp.mvvm.dlc.DlcActivity
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.wxapi.WXEntryActivity
import net.galmetec.lifeup.wxapi.WXPayEntryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.LocalApiServer
import unnamed.LoginRepository

/** The add-on screen from the main screen's drawer: unpaid add-ons, a refused purchase and redeem code (the own page and a Play install's store page); WeChat's pay and sign-in answers. */
@RunWith(RobolectricTestRunner::class)
class DlcPurchaseTest {
    /**
     * The server started by a test, if any. It stays null for tests that run without one.
     */
    private var server: server.AppServer? = null

    @After
    fun tearDown() {
        // Stopping the server and restoring a fresh HostsConfig keeps one test's server and hosts
        // from reaching the next test.
        server?.stop()
        HostManager.hostsConfig = HostsConfig()
    }

    private inline fun <reified F : Fragment> openFromDrawer(): F {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Performing the drawer's nav_dlc action starts the add-on activity. Its intent is checked
        // and then used to build that activity.
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_dlc, 0)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(DlcActivity::class.java.name, intent.component?.className)
        val dlc = Robolectric.buildActivity(DlcActivity::class.java, intent).setup().get()
        // Idling the main looper lets the add-on activity add its fragment before the fragments
        // are searched.
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails the test unless exactly one fragment of type F is attached.
        return dlc.supportFragmentManager.fragments.filterIsInstance<F>().single()
    }

    private fun Fragment.view(id: Int): View = requireView().findViewById(id)

    /**
     * This starts the local server and then logs in against it, blocking until the login call
     * returns.
     */
    private fun signInWithDescription() {
        server = LocalApiServer.startAppServer()
        runBlocking {
            LoginRepository().login(SignUpVO().apply { setAuthIdentifier("buyer"); setAccessToken("t"); setNickname("buyer"); setUserSex(2) }, "qq")
        }
    }

    @Test
    fun theDrawersEntryShowsTheAddOnsUnpaid() {
        val page = openFromDrawer<DlcPurchaseFragment>()
        assertEquals(View.VISIBLE, page.view(R.id.btn_submit_code).visibility)
        assertEquals(View.GONE, page.view(R.id.tv_after_purchased).visibility)
        assertEquals(View.VISIBLE, page.view(R.id.btn_donate).visibility)
        // With no sign-in and no purchase, the page shows the code and donate buttons, hides the
        // purchased text and reports the state as not purchased.
        assertFalse(page.viewModel.purchaseState.value!!.isPurchased())
    }

    @Test
    fun aPaidDonationIsCheckedAndFoundUnpaid() {
        signInWithDescription()
        val page = openFromDrawer<DlcPurchaseFragment>()
        // The page is used only after the view model's status reaches 1.
        LocalApiServer.waitFor { page.viewModel.status.value == 1 }
        page.view(R.id.btn_donate).performClick()
        val channels = (ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView()
        channels.measure(0, 0)
        channels.layout(0, 0, 1000, 1000)
        // The first payment channel is picked, and the toast asserted next appears instead of a
        // payment.
        channels.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("尚未安装支付宝", ShadowToast.getTextOfLatestToast())

        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // The positive button of the dialog left showing sends the check to the server, and the
        // test waits for the server's toast before checking that the page still reads as unpaid.
        LocalApiServer.waitFor { ShadowToast.showedToast("当前账号非会员，请确认是否登录了正确的账号。") }
        assertTrue(ShadowToast.showedToast("当前账号非会员，请确认是否登录了正确的账号。"))
        assertEquals(false, page.viewModel.hint.value!!.success)
        assertFalse(page.viewModel.purchaseState.value!!.isPurchased())
        assertEquals(View.VISIBLE, page.view(R.id.btn_submit_code).visibility)
    }

    @Test
    fun aRedeemCodeIsRefusedByTheServerAndAnEmptyOneIsNotSent() {
        signInWithDescription()
        val page = openFromDrawer<DlcPurchaseFragment>()
        page.view(R.id.btn_submit_code).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        val redeem = dialog.getActionButton(WhichButton.POSITIVE)
        // The redeem button stays disabled while the code field is empty, so an empty code cannot
        // be sent.
        assertFalse(redeem.isEnabled)

        dialog.getInputField().setText("码ABCD-1234")
        // The field keeps only "ABCD-1234" of the text typed into it.
        assertEquals("ABCD-1234", dialog.getInputField().text.toString())
        assertTrue(redeem.isEnabled)
        redeem.performClick()
        LocalApiServer.waitFor { ShadowToast.showedToast("兑换失败") }
        assertEquals(false, page.viewModel.hint.value!!.success)
        // The refused code leaves the page unpaid, and the same toast the donation check ends with
        // appears as well.
        assertTrue(ShadowToast.showedToast("当前账号非会员，请确认是否登录了正确的账号。"))
        assertFalse(page.viewModel.purchaseState.value!!.isPurchased())
    }

    /** A Google Play install (the installer BuildFlavor reads) gets the store-billing page. */
    private fun openPlayPage(): DlcPurchaseGlobalFragment {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Setting the installer package to the Play Store's package makes openFromDrawer find
        // DlcPurchaseGlobalFragment instead of DlcPurchaseFragment.
        context.packageManager.setInstallerPackageName(context.packageName, "com.android.vending")
        return openFromDrawer()
    }

    @Test
    fun aPlayInstallShowsTheStorePageUnlicensedWithTheTrial() {
        val page = openPlayPage()
        assertEquals(View.VISIBLE, page.view(R.id.redeem).visibility)
        assertEquals(View.GONE, page.view(R.id.free_dlc_contact).visibility)
        val trial = (page.view(R.id.trial_days) as TextView).text.toString()
        // Which of the two trial texts is shown depends on how much trial time is left, so either
        // one passes.
        assertTrue(trial, trial.endsWith("days remaining on your free trial...") || trial == "The free trial is over...")
    }

    @Test
    fun aStorePurchaseIsRefusedBeforeThePageLoadedThenAnsweredUnpaid() {
        val page = openPlayPage()
        page.view(R.id.purchase_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A purchase tapped before the page has loaded gets a wait toast instead of the channel
        // list.
        assertEquals("Please wait until the loading is finished", ShadowToast.getTextOfLatestToast())

        // the page fetches its text with the server's config: the server's data holds it
        val text = page.view(R.id.message_text) as TextView
        // No server is running yet, so the first load ends with "load failed" in the message text.
        LocalApiServer.waitFor { "load failed" in text.text }
        server = LocalApiServer.startAppServer()
        // Tapping the main container after the server is started loads the page again, this time
        // with the server's text.
        page.view(R.id.main_container).performClick()
        LocalApiServer.waitFor { text.text.startsWith("Pro version") }
        assertEquals("Pro version\nEvery add-on, on all your devices.", text.text.toString())
        page.view(R.id.purchase_button).performClick()
        val channels = (ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView()
        channels.measure(0, 0)
        channels.layout(0, 0, 1000, 1000)
        channels.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Choosing the first channel ends with a toast reporting that no Pro version is listed,
        // and the redeem button stays visible.
        LocalApiServer.waitFor { ShadowToast.showedToast("Google Play lists no Pro version to buy: not paid") }
        assertTrue(ShadowToast.showedToast("Google Play lists no Pro version to buy: not paid"))
        assertEquals(View.VISIBLE, page.view(R.id.redeem).visibility)
    }

    @Test
    fun aPlayInstallsRedeemCodeIsRefusedAndAnEmptyOneIsNotSent() {
        // The server is started before the page is opened, unlike in the test above.
        server = LocalApiServer.startAppServer()
        val page = openPlayPage()
        page.view(R.id.redeem).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        val redeem = dialog.getActionButton(WhichButton.POSITIVE)
        // An empty code leaves the Play page's redeem button disabled, as on the other page.
        assertFalse(redeem.isEnabled)

        dialog.getInputField().setText("ABCD-1234")
        redeem.performClick()
        LocalApiServer.waitFor { ShadowToast.showedToast("Redeem failed") }
        assertTrue(ShadowToast.showedToast("Redeem failed"))
        assertEquals(View.VISIBLE, page.view(R.id.redeem).visibility)
    }

    /** WeChat's cancelled answers, sent as the WeChat app sends them: each entry makes its api, hands the answer on and closes. */
    @Test
    fun weChatsCancelledAnswersReachTheirEntriesAndEndThem() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val answers = mutableListOf<Pair<Int, Int>>()
        // The handler records each answer's type and error code, in the order the answers arrive.
        val handler = object : IWXAPIEventHandler {
            override fun onReq(req: BaseReq) {}
            override fun onResp(resp: BaseResp) { answers += resp.type to resp.errCode }
        }
        WXPayEntryActivity.respHandlers.add(handler)
        WXEntryActivity.respHandlers.add(handler)
        // The finally block removes the handler from both lists even if an assert fails, so other
        // tests do not see these answers.
        try {
            for ((resp, entry) in listOf(PayResp() to WXPayEntryActivity::class.java, SendAuth.Resp() to WXEntryActivity::class.java)) {
                val bundle = Bundle()
                // Each answer is marked as cancelled by the user and written into the bundle that
                // the entry activity unpacks.
                resp.apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL }.toBundle(bundle)
                bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
                // MMessageActV2.send starts the named entry activity in this app, and the started
                // intent is then read back from the shadow application.
                MMessageActV2.send(context, MMessageActV2.Args().apply {
                    targetPkgName = context.packageName
                    targetClassName = entry.name
                    content = "weixin://sendresp"
                    this.bundle = bundle
                })
                val intent: Intent = shadowOf(context).nextStartedActivity
                // Only create() is run on the entry. By then it has handed the answer to its
                // handlers and finished.
                assertTrue(Robolectric.buildActivity(entry, intent).create().get().isFinishing)
            }
            val cancelled = BaseResp.ErrCode.ERR_USER_CANCEL
            // The pay answer comes first and the sign-in answer second, each with the cancel code,
            // matching the loop's order.
            assertEquals(listOf(ConstantsAPI.COMMAND_PAY_BY_WX to cancelled, ConstantsAPI.COMMAND_SENDAUTH to cancelled), answers)
        } finally {
            WXPayEntryActivity.respHandlers.remove(handler)
            WXEntryActivity.respHandlers.remove(handler)
        }
    }
}
