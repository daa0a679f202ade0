/*
 * Fetches remote configuration through a Retrofit service built from the base class's retrofit
 * instance. A single-action request adds the caller's token, the app version code, the locale tag
 * and a channel label. A batch request sends its list unchanged. Both await the call, pass the
 * response through ResponseUnwrapper.unwrap and return its nullable result.
 */
package unnamed

import net.galmetec.lifeup.base.BaseNetwork
import net.galmetec.lifeup.datasource.network.vo.ConfigBatchRequestVO
import net.galmetec.lifeup.datasource.network.vo.ConfigBatchResponseVO
import net.galmetec.lifeup.datasource.network.vo.ConfigResponseVO
import net.galmetec.lifeup.datasource.network.vo.ResultVO

class ConfigNetworkImpl : BaseNetwork() {
    /**
     * The service is created on first use, so retrofit is only touched once a request is made.
     */
    val network: ConfigNetwork by lazy {
        retrofit.create(ConfigNetwork::class.java)
    }

    suspend fun requestConfigAction(action: String, token: String?): ResultVO<List<ConfigResponseVO>>? {
        // The Google Play check runs first, so a build that reports both flags is sent as
        // "googleplay".
        val channel = when {
            DebugFlags.isGooglePlayBuild() -> "googleplay"
            DebugFlags.isHuawei() -> "huawei"
            else -> "common"
        }

        val response = CallAwaiter.await(network.requestConfig(
            token = token,
            action = action,
            versionCode = VersionUtils.getCurrentVersionCode(AppUtils.getAppContext()),
            locale = AppUtils.getCurrentLocaleTag(),
            channel = channel
        ))

        return ResponseUnwrapper.unwrap(response)
    }

    suspend fun requestConfigActionBatch(request: List<ConfigBatchRequestVO>): ResultVO<List<ConfigBatchResponseVO>>? {
        val response = CallAwaiter.await(network.requestBatch(request))
        return ResponseUnwrapper.unwrap(response)
    }
}
