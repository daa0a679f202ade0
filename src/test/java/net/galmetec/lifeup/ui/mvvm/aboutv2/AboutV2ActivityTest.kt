/*
 * Builds the about screen and taps its items by position. The four fixed items must start
 * feedback, what's new, a mail compose intent and a view intent for a social profile. Two further
 * tests start an app server and route HostManager to it. In one, the server's default config adds
 * a fifth item that opens a web page. In the other, a data file listing two versions makes the
 * update check show a dialog for the newer one. Both reset the host config and stop the server in
 * finally.
 */
package net.galmetec.lifeup.ui.mvvm.aboutv2

import android.content.Intent
import android.view.ViewGroup
import net.galmetec.lifeup.R
import net.galmetec.lifeup.mvp.mvvm.common.WebViewActivity
import net.galmetec.lifeup.mvp.ui.activity.FeatureActivity
import net.galmetec.lifeup.mvp.ui.activity.FeedbackActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.afollestad.materialdialogs.MaterialDialog
import java.nio.file.Files
import net.galmetec.lifeup.config.http.host.HostManager
import net.galmetec.lifeup.datasource.repository.featureflag.data.HostsConfig
import org.junit.Assert.assertTrue
import unnamed.LocalApiServer

/** The about page's items: feedback, what's new, the support mail and Twitter (the intents they send), and the server config's buttons. */
@RunWith(RobolectricTestRunner::class)
class AboutV2ActivityTest {

    @Test
    fun itemsOpenFeedbackWhatsNewMailAndTwitter() {
        val activity = Robolectric.buildActivity(AboutV2Activity::class.java).setup().get()
        val items = activity.findViewById<ViewGroup>(R.id.ll_about_items)
        // Clicks child i and returns the intent that click started; getNextStartedActivity also
        // consumes it, so each tap is checked on its own.
        fun tap(i: Int): Intent {
            items.getChildAt(i).performClick()
            return shadowOf(activity).nextStartedActivity
        }

        assertEquals(FeedbackActivity::class.java.name, tap(0).component!!.className)
        assertEquals(FeatureActivity::class.java.name, tap(1).component!!.className)
        val mail = tap(2)
        // SENDTO with a bare mailto: URI, plus the address in EXTRA_EMAIL, lets only mail apps
        // answer the intent.
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertArrayEquals(arrayOf("support-cn@mail.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        val twitter = tap(3)
        assertEquals(Intent.ACTION_VIEW, twitter.action)
        assertEquals("http://twitter.com/intent/user?screen_name=exampledev", twitter.dataString)
    }

    @Test
    fun theServersConfigAddsItsAboutButtonWhichOpensItsLink() {
        val appServer = LocalApiServer.startAppServer()
        try {
            val activity = Robolectric.buildActivity(AboutV2Activity::class.java).setup().get()
            val items = activity.findViewById<ViewGroup>(R.id.ll_about_items)
            // The count is the four fixed items plus the one the server config adds; the fifth
            // arrives asynchronously, so it is polled.
            LocalApiServer.waitFor { items.childCount == 5 }
            val help = items.getChildAt(4) as android.widget.TextView
            assertEquals("Help", help.text.toString())
            help.performClick()
            val page = shadowOf(activity).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, page.component!!.className)
            // The button's link reaches WebViewActivity as its url extra.
            assertEquals("http://wiki.app.example/en/#/", page.getStringExtra("url"))
        } finally {
            HostManager.hostsConfig = HostsConfig()
            appServer.stop()
        }
    }

    @Test
    fun updateCheckOffersTheNewerVersionOfTheServersList() {
        // The server lists version 1 and version 2; only version 2 carries a description.
        val data = Files.createTempDirectory("app-server").resolve("data.json")
        Files.writeString(data, """{"nextId": 1, "tokens": {}, "versions": {"versions": [
            {"versionCode": 1, "versionName": "1.0"}, {"versionCode": 2, "versionName": "2.0", "versionDesc": "Faster lists"}]}}""")
        val appServer = server.AppServer(data)
        val host = appServer.start(0)
        HostManager.hostsConfig = HostsConfig(preferHost = host, forceHttpHosts = listOf(host))
        try {
            val activity = Robolectric.buildActivity(AboutV2Activity::class.java).setup().get()
            activity.findViewById<android.view.View>(R.id.btn_check_update).performClick()
            // The update check runs in the background, so the test polls for the dialog.
            LocalApiServer.waitFor { ShadowDialog.getLatestDialog() != null }
            val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
            // The title is the new-version string, a space, and the name of the higher
            // versionCode: 2.0, not 1.0.
            assertEquals(activity.getString(R.string.about_new_version) + " 2.0", dialog.findViewById<android.widget.TextView>(R.id.md_text_title).text.toString())
            assertTrue(dialog.isShowing)
        } finally {
            HostManager.hostsConfig = HostsConfig()
            appServer.stop()
        }
    }
}
