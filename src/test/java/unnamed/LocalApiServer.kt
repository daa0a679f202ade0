package unnamed

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import net.galmetec.lifeup.config.http.host.HostManager
import net.galmetec.lifeup.datasource.repository.featureflag.data.HostsConfig
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/** Tests' local server that the app's hosts setting points at: answers by path, records each request. */
class LocalApiServer {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /** Path (with its query) to HTTP status and body; other paths get 404. */
    val answers = mutableMapOf<String, Pair<Int, String>>()
    /** "METHOD uri body" of each request to an answered path, in order (others may be an earlier test's late calls). */
    val requests = mutableListOf<String>()

    fun start() {
        server.createContext("/") { exchange ->
            val uri = exchange.requestURI.toString()
            if (uri in answers) requests += "${exchange.requestMethod} $uri ${exchange.requestBody.readBytes().decodeToString()}".trim()
            val (status, body) = answers[uri] ?: (404 to "")
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        val host = "127.0.0.1:${server.address.port}"
        HostManager.hostsConfig = HostsConfig(preferHost = host, forceHttpHosts = listOf(host))
    }

    fun stop() {
        HostManager.hostsConfig = HostsConfig()
        server.stop(0)
    }

    companion object {
        /** Starts the app's server replacement (stubs/server) on a free port with new data, and points the hosts setting at it. */
        fun startAppServer(): server.AppServer = server.AppServer(java.nio.file.Files.createTempDirectory("app-server").resolve("data.json")).also {
            val host = it.start(0)
            HostManager.hostsConfig = HostsConfig(preferHost = host, forceHttpHosts = listOf(host))
        }

        /** Runs the main looper until [done] or 5 s have passed. */
        fun waitFor(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 5000
            while (!done() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
