package unnamed

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import net.galmetec.lifeup.config.http.host.HostManager
import net.galmetec.lifeup.datasource.repository.featureflag.data.HostsConfig

/**
 * A server on the loopback address that the app's hosts setting points at while it runs; [answer]
 * gives each request's HTTP status and body.
 */
class LocalServer(private val answer: (HttpExchange) -> Pair<Int, String>) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val port: Int get() = server.address.port

    fun start() {
        server.createContext("/") { exchange ->
            val (status, body) = answer(exchange)
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        val host = "127.0.0.1:$port"
        HostManager.hostsConfig = HostsConfig(preferHost = host, forceHttpHosts = listOf(host))
    }

    fun stop() {
        HostManager.hostsConfig = HostsConfig()
        server.stop(0)
    }
}
