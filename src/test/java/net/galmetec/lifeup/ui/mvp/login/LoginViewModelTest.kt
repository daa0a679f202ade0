/*
 * Starts an app server from a temporary JSON data file whose config carries a login announcement,
 * points HostManager at it, and waits until a freshly built LoginViewModel publishes that
 * announcement. The finally block resets the host config to its default and stops the server, so
 * neither leaks into later tests.
 */
package net.galmetec.lifeup.ui.mvp.login

import java.nio.file.Files
import net.galmetec.lifeup.config.http.host.HostManager
import net.galmetec.lifeup.datasource.repository.featureflag.data.HostsConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.LocalApiServer

/** The sign-in screen's announcement, from the server's config. */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {

    @Test
    fun theAnnouncementOfTheServersConfigArrives() {
        val data = Files.createTempDirectory("app-server").resolve("data.json")
        Files.writeString(data, """{"nextId": 1, "tokens": {}, "config": {"common": [{"key": "loginAnnouncement",
            "value": {"title": "Maintenance", "content": "Sign-in pauses at 22:00", "button": "OK"}}]}}""")
        val appServer = server.AppServer(data)
        // Port 0 lets the system pick a free port; the returned host is what the next line routes
        // requests to.
        val host = appServer.start(0)
        HostManager.hostsConfig = HostsConfig(preferHost = host, forceHttpHosts = listOf(host))
        try {
            val model = LoginViewModel()
            LocalApiServer.waitFor { model.announcement.value != null }
            // Announcement takes the button first, then the title and the content: "OK",
            // "Maintenance", then the sign-in notice.
            assertEquals(LoginViewModel.Announcement("OK", "Maintenance", "Sign-in pauses at 22:00"), model.announcement.value)
        } finally {
            HostManager.hostsConfig = HostsConfig()
            appServer.stop()
        }
    }
}
