/*
 * Starts the stub AppServer on a free port with a data file holding one interval entry and one
 * feature-flag entry, points HostManager at it over plain HTTP, then reads the config. The finally
 * block restores the default hosts and stops the server, so later tests are not sent to a closed
 * port.
 */
package unnamed

import java.net.ServerSocket
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import net.galmetec.lifeup.config.http.host.HostManager
import net.galmetec.lifeup.datasource.repository.featureflag.data.HostsConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The server's config through ConfigNetworkImpl: its entries read as the common config, its feature flags' hosts taken by HostManager. */
@RunWith(RobolectricTestRunner::class)
class CommonRepositoryTest {

    @Test
    fun theConfigsIntervalIsReadAndItsHostsGoToHostManager() {
        val port = ServerSocket(0).use { it.localPort }
        val host = "127.0.0.1:$port"
        val data = Files.createTempDirectory("app-server").resolve("data.json")
        Files.writeString(data, """{"nextId": 1, "tokens": {}, "config": {"common": [
            {"key": "minCheckUpdateTime", "value": 600000},
            {"key": "featureFlags", "value": {"valid": true, "inMemoryConfig": {"hostsConfig":
                {"preferHost": "$host", "forceHttpHosts": ["$host"], "blockedHost": ["api.example"]}}}}]}}""")
        val appServer = server.AppServer(data)
        appServer.start(port)
        HostManager.hostsConfig = HostsConfig(preferHost = host, forceHttpHosts = listOf(host))
        try {
            assertEquals(600000L, runBlocking { CommonRepository().getConfig(0L) { it.minCheckUpdateTime } })
            // The hosts come from the featureFlags entry: its preferred, blocked and HTTP-only
            // hosts replace what was set before the call.
            assertEquals(HostsConfig(host, listOf("api.example"), listOf(), listOf(host)), HostManager.hostsConfig)
        } finally {
            HostManager.hostsConfig = HostsConfig()
            appServer.stop()
        }
    }
}
