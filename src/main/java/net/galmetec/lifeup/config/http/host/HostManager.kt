package net.galmetec.lifeup.config.http.host

import androidx.annotation.Keep
import net.galmetec.lifeup.datasource.repository.featureflag.data.HostsConfig
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

object HostManager {

    @Keep
    data class HostAndPriority(
        val host: String,
        var priority: Int
    )

    /**
     * The own server's host overrides (InMemoryConfig.hostsConfig); none until one is set. A host
     * may carry a port, e.g. "127.0.0.1:8080".
     */
    @Volatile
    @JvmStatic
    var hostsConfig: HostsConfig = HostsConfig()

    /**
     * The host a request for [host] goes to: preferHost when set; else [host] unless it is
     * blocked; else the unblocked backup host with the highest priority.
     */
    @JvmStatic
    fun resolveHost(host: String): String {
        val config = hostsConfig
        if (!config.preferHost.isNullOrBlank()) return config.preferHost
        if (host !in config.blockedHost) return host
        return config.backupHost.filter { it.host !in config.blockedHost }
            .maxByOrNull { it.priority }?.host ?: host
    }

    /** [url] sent to its resolved host, over plain http when that host is in forceHttpHosts. */
    @JvmStatic
    fun route(url: HttpUrl): HttpUrl {
        val target = resolveHost(url.host)
        val forceHttp = target in hostsConfig.forceHttpHosts
        if (target == url.host && !forceHttp) return url
        val hostUrl = "http://$target".toHttpUrl()
        val builder = url.newBuilder().host(hostUrl.host)
        if (forceHttp) builder.scheme("http")
        if (target.contains(':')) builder.port(hostUrl.port)
        return builder.build()
    }
}
