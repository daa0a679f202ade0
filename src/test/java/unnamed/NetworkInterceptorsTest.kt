/*
 * Tests two OkHttp interceptors by placing a local interceptor after each one in a fresh client.
 * That local interceptor either records the request and answers it, or fails it, so no real
 * connection is made. RequestInterceptor is checked for rewriting the host from
 * HostManager.hostsConfig. ResponseInterceptor is checked for the result it gives when the network
 * call throws.
 */
package unnamed

import net.galmetec.lifeup.config.http.host.HostManager
import net.galmetec.lifeup.config.http.host.HostManager.HostAndPriority
import net.galmetec.lifeup.datasource.repository.featureflag.data.HostsConfig
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

/** No request leaves the machine: the last interceptor answers, or the cache does. */
@RunWith(RobolectricTestRunner::class)
class NetworkInterceptorsTest {

    @After
    fun resetHosts() {
        // requestsGoToTheConfiguredHost replaces the shared host config twice, so it is reset
        // after every test.
        HostManager.hostsConfig = HostsConfig()
    }

    /**
     * Sends one request through RequestInterceptor and then a terminal interceptor. That
     * interceptor stores the URL it receives and answers 200 with a body of "{}". The function
     * returns the URL as it was after any rewriting, and the response is closed at once.
     */
    private fun sentUrl(url: String): String {
        var sent = ""
        val answer = Interceptor { chain ->
            sent = chain.request().url.toString()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                .message("OK").body("{}".toResponseBody()).build()
        }
        OkHttpClient.Builder().addInterceptor(RequestInterceptor()).addInterceptor(answer).build()
            .newCall(Request.Builder().url(url).build()).execute().close()
        return sent
    }

    @Test
    fun requestsGoToTheConfiguredHost() {
        assertEquals("https://api.service.example/version", sentUrl("https://api.service.example/version"))
        // With preferHost set and also listed in forceHttpHosts, the expected URL moves to that
        // host, drops to http, and keeps the path and the query.
        HostManager.hostsConfig = HostsConfig(preferHost = "127.0.0.1:8080", forceHttpHosts = listOf("127.0.0.1:8080"))
        assertEquals("http://127.0.0.1:8080/version?versionType=1", sentUrl("https://api.service.example/version?versionType=1"))
        // The test expects c.example. The original host and b.example (priority 9) are blocked,
        // and c.example (5) is chosen over a.example (1).
        HostManager.hostsConfig = HostsConfig(
            blockedHost = listOf("api.service.example", "b.example"),
            backupHost = listOf(HostAndPriority("a.example", 1), HostAndPriority("b.example", 9), HostAndPriority("c.example", 5))
        )
        assertEquals("https://c.example/version", sentUrl("https://api.service.example/version"))
    }

    @Test
    fun unreachableServerIsAnsweredFromTheCache() {
        // Fails every ordinary request with an IOException but passes on a request marked
        // only-if-cached. The only way to get a response is a cache retry by ResponseInterceptor.
        val offline = Interceptor { chain ->
            if (chain.request().cacheControl.onlyIfCached) chain.proceed(chain.request())
            else throw IOException("no route")
        }
        // ResponseInterceptor is added before offline, so it sees the IOException thrown further
        // down the chain.
        val response = OkHttpClient.Builder().addInterceptor(ResponseInterceptor()).addInterceptor(offline).build()
            .newCall(Request.Builder().url("https://api.service.example/teams").build()).execute()
        // Nothing is cached, so OkHttp answers 504, StatusInterceptor's no-network case.
        assertEquals(504, response.code)
        response.close()
    }
}
