/*
 * Runs the feedback screen against a local AppServer that writes what it receives to a JSON file
 * in a temporary directory. The test points HostManager at that server, submits once with empty
 * fields to get the refusal toast, then fills the text and e-mail and submits again. It then waits
 * for the activity to finish and reads the stored file. tearDown restores the default hosts and
 * stops the server.
 */
package net.galmetec.lifeup.mvp.ui.activity

import com.google.android.material.textfield.TextInputLayout
import java.nio.file.Files
import net.galmetec.lifeup.R
import net.galmetec.lifeup.config.http.host.HostManager
import net.galmetec.lifeup.datasource.repository.featureflag.data.HostsConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.ClickThrottle
import unnamed.LocalApiServer

/** The feedback form sends its text and e-mail to the app's server replacement, which stores them; blank text is refused. */
@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own directory and data
     * file.
     */
    private val data = Files.createTempDirectory("app-server").resolve("data.json")
    private val appServer = server.AppServer(data)

    @After
    fun tearDown() {
        // Restores the default hosts so later tests do not reach a stopped server.
        HostManager.hostsConfig = HostsConfig()
        appServer.stop()
    }

    @Test
    fun blankTextIsRefusedAndFeedbackIsStoredOnTheServer() {
        // start returns the host the server listens on, which becomes both the preferred host and
        // one listed under forceHttpHosts.
        val host = appServer.start(0)
        HostManager.hostsConfig = HostsConfig(preferHost = host, forceHttpHosts = listOf(host))
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        shadowOf(activity).clickMenuItem(R.id.feedback_checkbox)
        assertEquals(activity.getString(R.string.feedback_content_empty), ShadowToast.getTextOfLatestToast())

        activity.findViewById<TextInputLayout>(R.id.til_feedback_content).editText!!.setText("The chart is slow")
        activity.findViewById<TextInputLayout>(R.id.til_feedback_email).editText!!.setText("me@mail.example")
        // Clears the throttle's last click time so the second send is not dropped as a repeat of
        // the first.
        ClickThrottle.lastTimeMillis = 0
        shadowOf(activity).clickMenuItem(R.id.feedback_checkbox)
        // Sending runs asynchronously, so this polls until the activity finishes.
        LocalApiServer.waitFor { activity.isFinishing }

        assertTrue(activity.isFinishing)
        val stored = Files.readString(data)
        // The stored JSON escapes newlines as backslash-n, so the match joins text, "---" and the
        // e-mail line that way; the file contents are the failure message.
        assertTrue(stored, stored.contains("The chart is slow\\n---\\nEmail: me@mail.example"))
    }
}
